/*
 * Holds the two match lists as loaded. Neither field has an initializer, so a getter returns null
 * if its list was never filled.
 */
package com.lorberio.datingapp.model;

import java.util.ArrayList;

/**
 * New matches without messages, and the conversations.
 */
public class MatchesData {
    private ArrayList<MessagedMatches> matches;
    private ArrayList<MessagedMatches> messaged_matches;

    public ArrayList<MessagedMatches> getMatches() {
        return matches;
    }

    public ArrayList<MessagedMatches> getMessaged_matches() {
        return messaged_matches;
    }
}
