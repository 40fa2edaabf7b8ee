// Stand-in for the Meiqia SDK's chat message (obfuscated com.meiqia.core.c.e_2).
package com.meiqia.core.c;

public class e_2 {

    private final String id;
    private final String customizedId;
    private final String agentNickname;
    private final String title;
    private final String content;
    private final long createdOn;

    /**
     * @param id            the message id
     * @param customizedId  the customized id of the conversation the message belongs to
     * @param agentNickname the nickname of the agent who sent it
     * @param title         the message title
     * @param content       the message text
     * @param createdOn     when it was sent, in milliseconds since the epoch
     */
    public e_2(String id, String customizedId, String agentNickname, String title, String content, long createdOn) {
        this.id = id;
        this.customizedId = customizedId;
        this.agentNickname = agentNickname;
        this.title = title;
        this.content = content;
        this.createdOn = createdOn;
    }

    /** The customized id of the conversation. */
    public String a() {
        return customizedId;
    }

    /** The message text. */
    public String b() {
        return content;
    }

    /** The message id. */
    public String d() {
        return id;
    }

    /** When the message was sent, in milliseconds since the epoch. */
    public long e() {
        return createdOn;
    }

    /** The nickname of the agent who sent it. */
    public String h() {
        return agentNickname;
    }

    /** The message title. */
    public String l() {
        return title;
    }
}
