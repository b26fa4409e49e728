package com.zenrimex.cloud.duo.helper

import com.zenrimex.cloud.JCCallItem

/**
 * A cloud-call event on the default EventBus; the payload is one of the nested classes.
 */
class JCDuoEvent(val payload: Any) {
    class CallAdd(val item: JCCallItem)
    class CallUpdate(val item: JCCallItem, val changeParam: JCCallItem.ChangeParam)
    class CallRemove(val item: JCCallItem, val reason: Int, val reasonText: String?)
    class CallMissed(val item: JCCallItem)
    class Login(val result: Boolean, val error: Int)
    class Logout(val reason: Int)
    class NetChange(val newNetType: Int, val oldNetType: Int)

    /** The ring ran out or the far end hung up: the call screen hangs up and closes. */
    class TimeOut(val reason: Int)
}
