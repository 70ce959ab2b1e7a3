/*
 * Holds mail settings: a sender address, a charset name, and the names of templates for the
 * content, title and sender. Every field is a plain getter and setter pair with no checks, and
 * each starts as null until it is set.
 */
package com.prinevo.common.email;

public class EmailConf {
    private String senderEmail;
    private String contentTemplateName;
    private String titleTemplateName;
    private String senderTemplateName;
    /**
     * Charset name, matching Email.getEncode.
     */
    private String encode;

    public String getSenderEmail() {
        return senderEmail;
    }

    public void setSenderEmail(String senderEmail) {
        this.senderEmail = senderEmail;
    }



    public String getSenderTemplateName() {
        return senderTemplateName;
    }

    public void setSenderTemplateName(String senderTemplateName) {
        this.senderTemplateName = senderTemplateName;
    }

    public String getContentTemplateName() {
        return contentTemplateName;
    }

    public String getTitleTemplateName() {
        return titleTemplateName;
    }

    public String getEncode() {
        return encode;
    }

    public void setEncode(String encode) {
        this.encode = encode;
    }

    public void setContentTemplateName(String contentTemplateName) {
        this.contentTemplateName = contentTemplateName;
    }

    public void setTitleTemplateName(String titleTemplateName) {
        this.titleTemplateName = titleTemplateName;
    }
}
