/*
 * Describes one forum section entry: a title, an image URL and an int type code.
 */
package com.selneto.chehangjinfu.api.data;

public class InvitationDeData {
    private String Invitita_ed_title;
    private String Invitita_ed_img_url;
    private int Invitita_ed_Type;
  /**
   * Leaves the type at the int default of 0 and both strings null.
   */
  public InvitationDeData(){
  }
    /**
     * Sets the type through the setter, so any check added to setInvitita_ed_Type later also
     * applies to objects built here.
     */
    public InvitationDeData(int Invitita_ed_Type){
        this.setInvitita_ed_Type(Invitita_ed_Type);
    }

    public int getInvitita_ed_Type() {
        return Invitita_ed_Type;
    }

    public void setInvitita_ed_Type(int invitita_ed_Type) {
        // Works without this. only because the parameter name differs from the field in the case
        // of its first letter.
        Invitita_ed_Type = invitita_ed_Type;
    }

    public String getInvitita_ed_title() {
        return Invitita_ed_title;
    }

    public void setInvitita_ed_title(String invitita_ed_title) {
        Invitita_ed_title = invitita_ed_title;
    }

    public String getInvitita_ed_img_url() {
        return Invitita_ed_img_url;
    }

    public void setInvitita_ed_img_url(String invitita_ed_img_url) {
        Invitita_ed_img_url = invitita_ed_img_url;
    }
}
