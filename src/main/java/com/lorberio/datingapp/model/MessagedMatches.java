/*
 * One entry of the matches screens. The server fields have getters, and only seen can be changed
 * afterwards. Two transient fields mark the locally built like-you tile and carry the list of
 * users it stands for. The nested Likes holds two Like records, each pointing at a liked photo or
 * prompt answer with a comment.
 */
package com.lorberio.datingapp.model;

import java.util.ArrayList;

/**
 * A match and its conversation. like_1 is the match's like on the user's photo or prompt, like_2
 * the user's like on the match's. The like-you tile of the matches strip is a local instance with
 * idLikeYouCount set.
 */
public class MessagedMatches {
    private String m_id;
    private String uid;
    private String name;
    private String image;
    private String last_message;
    private String friendship;
    /**
     * An int flag with a setter, so the screen can mark the conversation read locally without
     * reloading.
     */
    private int seen;
    private Likes likes;
    /**
     * transient, so serialization that honours the modifier neither writes nor fills it. A tile
     * built from server data therefore has false here and null below until set locally.
     */
    private transient boolean idLikeYouCount;
    private transient ArrayList<WhoLikeMe> whoLikeMes;

    public String getM_id() {
        return m_id;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getLast_message() {
        return last_message;
    }

    public String getFriendship() {
        return friendship;
    }

    public int getSeen() {
        return seen;
    }

    /**
     * Changes only this object; nothing here sends the new value anywhere.
     */
    public void setSeen(int seen) {
        this.seen = seen;
    }

    public Likes getLikes() {
        return likes;
    }

    public boolean isIdLikeYouCount() {
        return idLikeYouCount;
    }

    public void setIdLikeYouCount(boolean idLikeYouCount) {
        this.idLikeYouCount = idLikeYouCount;
    }

    public ArrayList<WhoLikeMe> getWhoLikeMes() {
        return whoLikeMes;
    }

    public void setWhoLikeMes(ArrayList<WhoLikeMe> whoLikeMes) {
        this.whoLikeMes = whoLikeMes;
    }

    /**
     * Either like may be unset; the getters return whatever was loaded, including null.
     */
    public static class Likes {
        private Like like_1;
        private Like like_2;

        public Like getLike_1() {
            return like_1;
        }

        public Like getLike_2() {
            return like_2;
        }
    }

    /**
     * Points at either a liked photo through profile_image or a liked prompt answer through
     * prompt_answer, together with the comment.
     */
    public static class Like {
        private LikeImage profile_image;
        private Prompt_answers prompt_answer;
        private String comment;

        public LikeImage getProfile_image() {
            return profile_image;
        }

        public Prompt_answers getPrompt_answer() {
            return prompt_answer;
        }

        public String getComment() {
            return comment;
        }
    }

    /**
     * The liked photo, reduced to its id and URL.
     */
    public static class LikeImage {
        private String id;
        private String url;

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }
    }
}
