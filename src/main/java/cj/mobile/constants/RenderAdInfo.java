package cj.mobile.constants;

/**
 * Content of a self-rendered native ad, filled by the channel that loaded it.
 */
public class RenderAdInfo {
}
