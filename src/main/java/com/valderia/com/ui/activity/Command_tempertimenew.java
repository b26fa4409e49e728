package com.valderia.com.ui.activity;

/**
 * Temperature auto-measure interval (9113): the same "interval,flag" screen as 4252.
 */
public class Command_tempertimenew extends Command_SetSwitchInterval_Activity {
}
