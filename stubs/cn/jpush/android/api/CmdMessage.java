// Stand-in for the JPush SDK (push service not available): a command result (the stand-in sends none).
package cn.jpush.android.api;

public class CmdMessage {
}
