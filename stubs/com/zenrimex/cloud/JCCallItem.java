// Stand-in for the cloud-call SDK (service not reachable here): one call.
package com.zenrimex.cloud;

public class JCCallItem {
    public static class ChangeParam {
        public boolean state, mute;
    }

    private final String userId, ticket;
    private final int direction;
    private final boolean video;
    int state = JCCall.STATE_PENDING;
    boolean mute;
    private String displayName;
    private JCMediaDeviceVideoCanvas self, other;

    JCCallItem(String userId, int direction, boolean video, String ticket) {
        this.userId = userId;
        this.direction = direction;
        this.video = video;
        this.ticket = ticket;
        displayName = userId;
    }

    public String getUserId() { return userId; }

    /** JCCall.DIRECTION_IN or DIRECTION_OUT. */
    public int getDirection() { return direction; }

    public boolean getVideo() { return video; }

    public String getTicket() { return ticket; }

    /** JCCall.STATE_*: 3 (STATE_TALKING) once answered. */
    public int getState() { return state; }

    public boolean getMute() { return mute; }

    public String getDisplayName() { return displayName; }

    public void setDisplayName(String displayName) { this.displayName = displayName; }

    public JCMediaDeviceVideoCanvas startSelfVideo() {
        if (self == null && video) self = JCCall.get().device.canvas(false);
        return self;
    }

    public JCMediaDeviceVideoCanvas startOtherVideo() {
        if (other == null && video && state == JCCall.STATE_TALKING) other = JCCall.get().device.canvas(true);
        return other;
    }

    public void stopSelfVideo() { self = null; }

    public void stopOtherVideo() { other = null; }

    @Override public String toString() { return "JCCallItem{" + userId + ", state=" + state + ", video=" + video + "}"; }
}
