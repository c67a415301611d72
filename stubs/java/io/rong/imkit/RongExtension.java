// Stand-in for the RongCloud IM SDK's RongExtension: the input extension of one conversation,
// handed to a plugin's onClick.
package io.rong.imkit;

public class RongExtension {
    private final String targetId;

    public RongExtension(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetId() {
        return targetId;
    }
}
