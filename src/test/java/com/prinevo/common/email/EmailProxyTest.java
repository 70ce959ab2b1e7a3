/*
 * Runs EmailProxy against a local GreenMail SMTP server and a small local HTTP server that serves
 * pictures. Both are new for each test on free ports and stopped afterwards. The tests check that
 * send builds a multipart/related message with its pictures inline, and that send2 sends the
 * charset and sender name it is given. They also check that sends in a row all arrive, that no
 * receivers means no mail, and that a bad address fails on the caller's thread.
 */
package com.prinevo.common.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.mail.BodyPart;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mail.javamail.JavaMailSenderImpl;

public class EmailProxyTest {
	private GreenMail smtp;
	private HttpServer pictures;
	private EmailProxy proxy;

	@Before
	public void setUp() throws Exception {
		// Binding port 0 gets a free port from the OS. The socket is closed so that GreenMail can
		// bind the same port.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		smtp = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		// The sender points at the local SMTP server and has no credentials.
		JavaMailSenderImpl sender = new JavaMailSenderImpl();
		sender.setHost("127.0.0.1");
		sender.setPort(port);
		proxy = new EmailProxy();
		proxy.setMailSender(sender);

		// Port 0 picks a free port. Every path is answered with the path's own bytes as the body.
		// The content type is image/gif for names ending in .gif and image/jpeg for all others.
		pictures = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		pictures.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				String path = exchange.getRequestURI().getPath();
				exchange.getResponseHeaders().set("Content-Type", path.endsWith(".gif") ? "image/gif" : "image/jpeg");
				byte[] body = path.getBytes("UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		pictures.start();
	}

	@After
	public void tearDown() {
		smtp.stop();
		pictures.stop(0);
	}

	/**
	 * Builds a fixed test mail around the receivers, encoding and content given. The receivers may
	 * be null.
	 */
	static Email mail(final String[] to, final String encode, final String content) {
		return new Email() {
			public String[] getReceiverEmail() {
				return to;
			}

			public String getSender() {
				return "\u5546\u57ce";
			}

			public String getSenderEmail() {
				return "shop@prinevo.test";
			}

			public String getEncode() {
				return encode;
			}

			public String getSubject() {
				return "Your order";
			}

			public String getContent() {
				return content;
			}
		};
	}

	@Test
	public void htmlMailCarriesItsPicturesInline() throws Exception {
		String base = "http://127.0.0.1:" + pictures.getAddress().getPort();
		// Each img carries a number and a picture URL in its id, with a matching cid in its src.
		// The proxy is expected to fetch each URL and attach the picture under Content-ID IMG plus
		// that number.
		String html = "<p>Hi</p><img id=\"12:" + base + "/a.jpg\" src=\"cid:IMG12\"/><img id=\"13:" + base + "/b.gif\" src=\"cid:IMG13\"/>";
		proxy.send(mail(new String[] { "bob@prinevo.test" }, null, html));
		assertTrue(smtp.waitForIncomingEmail(10000, 1));
		MimeMessage message = smtp.getReceivedMessages()[0];
		assertEquals("Your order", message.getSubject());
		MimeMultipart related = (MimeMultipart) message.getContent();
		assertTrue(related.getContentType().startsWith("multipart/related"));
		// The message has three parts: the HTML body, then the two pictures in the order of their
		// img tags.
		assertEquals(3, related.getCount());
		assertTrue(related.getBodyPart(0).getContentType().startsWith("text/html"));
		BodyPart first = related.getBodyPart(1);
		assertEquals("<IMG12>", first.getHeader("content-id")[0]);
		assertTrue(first.getContentType().startsWith("image/jpeg"));
		// The second picture's type comes from the server's answer for a .gif path.
		assertEquals("<IMG13>", related.getBodyPart(2).getHeader("content-id")[0]);
		assertTrue(related.getBodyPart(2).getContentType().startsWith("image/gif"));
	}

	@Test
	public void sendsInARowDeliverEachMail() throws Exception {
		// Ten receivers, one per send. Comparing sets after all ten arrive checks that every
		// receiver got a mail, though not the order.
		Set<String> sent = new HashSet<String>();
		for (int i = 0; i < 10; i++) {
			sent.add("user" + i + "@prinevo.test");
			proxy.send(mail(new String[] { "user" + i + "@prinevo.test" }, null, "<p>" + i + "</p>"));
		}
		assertTrue(smtp.waitForIncomingEmail(60000, 10));
		Set<String> receivers = new HashSet<String>();
		for (MimeMessage message : smtp.getReceivedMessages()) {
			receivers.add(message.getAllRecipients()[0].toString());
		}
		assertEquals(sent, receivers);
	}

	@Test
	public void send2UsesTheCharsetAndSenderName() throws Exception {
		proxy.send2(mail(new String[] { "bob@prinevo.test" }, "GBK", "<b>\u4f60\u597d</b>"));
		assertTrue(smtp.waitForIncomingEmail(10000, 1));
		MimeMessage message = smtp.getReceivedMessages()[0];
		// The sender's display name comes from getSender, and the charset in the content type
		// comes from getEncode.
		assertEquals("\u5546\u57ce", ((InternetAddress) message.getFrom()[0]).getPersonal());
		assertTrue(message.getContentType().contains("GBK"));
		// The text survives the round trip through GBK unchanged.
		assertEquals("<b>\u4f60\u597d</b>", message.getContent());
	}

	@Test
	public void noReceiversSendNothingAndABadOneFailsTheCaller() throws Exception {
		// A null receiver list sends nothing and does not throw.
		proxy.send(mail(null, null, "<p>none</p>"));
		proxy.send2(mail(null, null, "<p>none</p>"));
		try {
			// A malformed address makes send throw AddressException straight to the caller.
			proxy.send(mail(new String[] { "bad address@" }, null, "<p>x</p>"));
			fail();
		} catch (AddressException expected) {
			// reported on the caller's thread
		}
		proxy.send2(mail(new String[] { "last@prinevo.test" }, null, "<p>last</p>"));
		assertTrue(smtp.waitForIncomingEmail(60000, 1));
		// Exactly one message arrives, which shows that the null-receiver sends and the failed
		// send delivered nothing.
		assertEquals(1, smtp.getReceivedMessages().length);
		assertEquals("last@prinevo.test", smtp.getReceivedMessages()[0].getAllRecipients()[0].toString());
	}
}
