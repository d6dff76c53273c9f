/*
 * Request body for posting a chat message; Gson writes the three private fields as JSON keys under
 * their own names and reads no getters.
 */
package com.lorberio.datingapp.model;

public class SendMsgModel {
    private String target_id;
    private String to_id;
    private String text;

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public void setTo_id(String to_id) {
        this.to_id = to_id;
    }

    public void setText(String text) {
        this.text = text;
    }
}
