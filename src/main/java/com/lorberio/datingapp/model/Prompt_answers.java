/*
 * One prompt answer: its own id, the prompt_id of the question it answers, and the owning user_id.
 * The createdAt, updatedAt and deletedAt times are kept as strings and never parsed here.
 * Profile_images carries one of these for a prompt page, and a MessagedMatches like points at one
 * when the like was on a prompt.
 */
package com.lorberio.datingapp.model;

public class Prompt_answers {
    private String id;
    private String answer;
    private String createdAt;
    private String updatedAt;
    /**
     * A plain string; this class never checks it, so deciding whether an answer counts as deleted
     * is left to the reader.
     */
    private String deletedAt;
    private String prompt_id;
    private String user_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getDeletedAt() {
        return deletedAt;
    }

    public void setDeletedAt(String deletedAt) {
        this.deletedAt = deletedAt;
    }

    public String getPrompt_id() {
        return prompt_id;
    }

    public void setPrompt_id(String prompt_id) {
        this.prompt_id = prompt_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
