package com.lorberio.datingapp.model;

/**
 * A profile photo. A page built locally for a prompt answer has promptFound set and carries the
 * answer instead of a photo.
 */
public class Profile_images {
    private String image_id;
    private String image_url;
    private int place;
    private Prompt_answers prompt_answers;
    private boolean promptFound;

    public String getImage_id() {
        return image_id;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getPlace() {
        return place;
    }

    public Prompt_answers getPrompt_answers() {
        return prompt_answers;
    }

    public void setPrompt_answers(Prompt_answers prompt_answers) {
        this.prompt_answers = prompt_answers;
    }

    public boolean isPromptFound() {
        return promptFound;
    }

    public void setPromptFound(boolean promptFound) {
        this.promptFound = promptFound;
    }
}
