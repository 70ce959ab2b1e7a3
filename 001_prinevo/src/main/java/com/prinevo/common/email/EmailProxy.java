/*
 * Turns an Email into an HTML mail and hands it to a Spring JavaMailSender on a new thread. Each
 * send method therefore returns before delivery, and errors during delivery surface on that
 * thread, not to the caller. send builds a MimeMessagePreparator that pulls pictures named in the
 * HTML from web URLs and attaches them as related parts. send2 builds a finished MimeMessage
 * through MimeMessageHelper with no pictures. setMailSender must be called before either send
 * method.
 */
package com.prinevo.common.email;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.activation.DataHandler;
import javax.activation.URLDataSource;
import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.mail.javamail.MimeMessagePreparator;

/**
 * One instance keeps the last prepared message in its fields; each background thread sends the
 * message that its own call prepared.
 */
public class EmailProxy implements Runnable {
    /**
     * Set through setMailSender; send2 calls it at once to create the message.
     */
    private JavaMailSender mailSender;

    private MimeMessage mimeMessages;

    private MimeMessagePreparator mimeMail;

    /**
     * Sends the preparator stored by the latest send call; before any send call, mimeMail is still
     * null.
     */
    public void run() {
        mailSender.send(mimeMail);
    }

    /**
     * Does nothing when the receiver list is null; email itself must be non-null, since
     * getReceiverEmail is called on it directly.
     */
    public void send2(final Email email) throws Exception {
        if (email.getReceiverEmail() != null) {
            MimeMessage mimeMessage = mailSender.createMimeMessage();
            MimeMessageHelper helper = null;
            // A null or blank encode, such as "  ", which trims to empty, falls back to the
            // helper's default encoding.
            if (email.getEncode() != null
                    && email.getEncode().trim().length() != 0) {
                helper = new MimeMessageHelper(mimeMessage, email.getEncode());
            } else {
                helper = new MimeMessageHelper(mimeMessage);
            }

            helper.setTo(email.getReceiverEmail());
            helper.setSubject(email.getSubject());
            helper.setFrom(email.getSenderEmail(), email.getSender());
            helper.setSentDate(new Date());
            // The flag true marks the body as HTML.
            helper.setText(email.getContent(), true);

            mimeMessages = helper.getMimeMessage();

            final MimeMessage message = mimeMessages;
            // The thread captures this call's message, so a later send2 that overwrites
            // mimeMessages does not change what it sends.
            new Thread(() -> mailSender.send(message)).start();
        }
    }

    public void send(final Email email) throws Exception {

        // A null email or a null receiver list sends nothing, with no error.
        if (email != null && email.getReceiverEmail() != null) {
            // Addresses are parsed here on the caller's thread, so a malformed address throws from
            // send before the preparator or any thread is created.
            Address[] receiveInternetAddress = new InternetAddress[email
                    .getReceiverEmail().length];
            for (int i = 0; i < email.getReceiverEmail().length; i++) {
                receiveInternetAddress[i] = new InternetAddress(
                        email.getReceiverEmail()[i]);
            }
            mimeMail = new MimeMessagePreparator() {
                public void prepare(MimeMessage mimeMessage)
                        throws MessagingException {
                    mimeMessage.setRecipients(Message.RecipientType.TO,
                            receiveInternetAddress);
                    // If the sender name cannot be encoded, the trace is printed and the From
                    // header is left unset.
                    try {
                        mimeMessage.setFrom(new InternetAddress(email
                                .getSenderEmail(), email.getSender()));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    mimeMessage.setSubject(email.getSubject());
                    // The related subtype groups the HTML part with the picture parts that it
                    // refers to by content-id.
                    MimeMultipart mp = new MimeMultipart("related");
                    MimeBodyPart content = new MimeBodyPart();
                    // The charset is fixed at utf-8 here; getEncode is not used on this path.
                    content.setContent(email.getContent(),
                            "text/html;charset=utf-8");
                    // 添加内容为html代码的内容部分
                    MimeBodyPart attachFile;
                    URLDataSource uds;
                    // This runs inside prepare on the sending thread; content must be non-null,
                    // because Pattern.matcher throws on null.
                    List list = this.getPicList(email.getContent());
                    mp.addBodyPart(content);

                    for (int k = 0; k < list.size(); k++) {
                        attachFile = new MimeBodyPart();

                        Map urlmap = (Map) list.get(k);

                        // 说明：根据实际情况的不同，图片只能是从网上下载的
                        uds = new PrinevoURLDataSource((URL)urlmap.get("url"));
                        // PrinevoURLDataSource gets the content type by opening an HTTP connection
                        // to the picture's URL.
                        attachFile.setDataHandler(new DataHandler(uds));
                        attachFile.setFileName(urlmap.get("id") + ".jpg");// 此处的图片名没实际意义
                        attachFile.setHeader("content-id", "<IMG"
                                + urlmap.get("id") + ">");// 用于文件识别，相当于一种标记
                        mp.addBodyPart(attachFile);
                    }

                    mimeMessage.setContent(mp); // 把节点内容文件加入到组合文件中。把文件放入到邮件内容中
                    mimeMessage.setSentDate(new Date());// 邮件发送日期
                }

                private List getPicList(String content) {
                    List list = new ArrayList();
                    Map map;

                    // Group 1 is the digit id. Group 2 is an http URL ending in .gif or .jpg; the
                    // lazy .+? stops at the first such ending, and https URLs do not match.
                    Pattern picPattern = Pattern
                            .compile("id=\"(\\d+):(http://.+?\\.((gif)|(jpg)))\"");

                    Matcher picMatcher = picPattern.matcher(content);// 整篇文章

                    // Each match yields a map with keys id and url, added in the order the matches
                    // appear in the content.
                    while (picMatcher.find()) {
                        map = new HashMap();
                        map.put("id", picMatcher.group(1));

                        try {
                            // A picture with a malformed URL is left out.
                            map.put("url", new URL(picMatcher.group(2)));
                            list.add(map);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                    }
                    return list;
                }

            };
            // The thread sends this call's preparator, not what mimeMail holds when it runs.
            final MimeMessagePreparator preparator = mimeMail;
            new Thread(() -> mailSender.send(preparator)).start();
        }
    }

    public void setMailSender(JavaMailSender mailSender) {
        this.mailSender = mailSender;
    }

}
