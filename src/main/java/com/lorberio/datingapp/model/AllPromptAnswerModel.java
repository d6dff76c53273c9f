/*
 * One of the user's own prompt answers, with getters only. PromptsAdapter turns prompt_id into the
 * question text and shows the answer beneath it.
 */
package com.lorberio.datingapp.model;

/**
 * One of the user's own prompt answers.
 */
public class AllPromptAnswerModel {
    private String id;
    private String prompt_id;
    private String answer;

    public String getId() {
        return id;
    }

    public String getPrompt_id() {
        return prompt_id;
    }

    public String getAnswer() {
        return answer;
    }
}
