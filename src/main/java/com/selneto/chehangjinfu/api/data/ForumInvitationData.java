/*
 * Mutable bean for one forum post: its id, title, message, date, image URLs, author name and
 * avatar, plus view and reply counts. Every field is a String, including the counts, so they must
 * be parsed before they can be compared or added. The getters and setters read and write the
 * fields directly, with no checks.
 */
package com.selneto.chehangjinfu.api.data;

public class ForumInvitationData {

    private String Invitation_date;
    private String Invitation_Id;
    private String User_image_url;
    private String Invitation_title;
    private String Invitation_message;
    private String Invitation_Image_url;
    /**
     * The count is text, so a value such as "12" has to be parsed with Integer.parseInt before
     * use, and that call throws if the text is empty or null.
     */
    private String Invitation_check_num;
    private String Invitation_reply_num;
    private String User_name;

    public String getInvitation_date() {
        return Invitation_date;
    }

    /**
     * The parameter starts with a lowercase letter and the field with an uppercase one, so the
     * assignment needs no this. prefix. If the two names ever match, the line would assign the
     * parameter to itself and leave the field unchanged.
     */
    public void setInvitation_date(String invitation_date) {
        Invitation_date = invitation_date;
    }

    public String getInvitation_Id() {
        return Invitation_Id;
    }

    public void setInvitation_Id(String invitation_Id) {
        Invitation_Id = invitation_Id;
    }

    public String getUser_image_url() {
        return User_image_url;
    }

    public void setUser_image_url(String user_image_url) {
        User_image_url = user_image_url;
    }

    public String getInvitation_title() {
        return Invitation_title;
    }

    public void setInvitation_title(String invitation_title) {
        Invitation_title = invitation_title;
    }

    public String getInvitation_message() {
        return Invitation_message;
    }

    public void setInvitation_message(String invitation_message) {
        Invitation_message = invitation_message;
    }

    public String getInvitation_Image_url() {
        return Invitation_Image_url;
    }

    public void setInvitation_Image_url(String invitation_Image_url) {
        Invitation_Image_url = invitation_Image_url;
    }

    public String getInvitation_check_num() {
        return Invitation_check_num;
    }

    public void setInvitation_check_num(String invitation_check_num) {
        Invitation_check_num = invitation_check_num;
    }

    public String getInvitation_reply_num() {
        return Invitation_reply_num;
    }

    public void setInvitation_reply_num(String invitation_reply_num) {
        Invitation_reply_num = invitation_reply_num;
    }

    public String getUser_name() {
        return User_name;
    }

    public void setUser_name(String user_name) {
        User_name = user_name;
    }
}
