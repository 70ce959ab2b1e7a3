/*
 * One outgoing message: recipients, sender name and address, charset, subject and body.
 */
package com.prinevo.common.email;

public interface Email {
    public String[] getReceiverEmail();
    public String getSender();
    public String getSenderEmail();
    public String getEncode();
    public String getSubject();
    public String getContent();
}
