package app.ads;

import android.content.Context;
import android.os.AsyncTask;

import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

/**
 * Sends one plain-text feedback mail by SMTP off the main thread; a failure is only logged.
 *
 * The server and account are read from Java system properties, as Jakarta Mail names them:
 * mail.smtp.host (default localhost), mail.smtp.port (default 25), mail.from (the sender; default
 * the local user at the local host), and, for a server that asks for a login, mail.smtp.user with
 * mail.smtp.password. Any other mail.smtp.* property (e.g. mail.smtp.starttls.enable) applies too.
 */
public class EmailTask extends AsyncTask<Void, Void, Void> {
    public final String recipient;
    public final String subject;
    public final String body;

    public EmailTask(Context context, CharSequence recipient, String subject, String body) {
        this.recipient = recipient.toString();
        this.subject = subject;
        this.body = body;
    }

    @Override
    public Void doInBackground(Void... voids) {
        try {
            Session session = Session.getInstance(System.getProperties());
            MimeMessage message = new MimeMessage(session);
            message.setFrom();
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipient));
            message.setSubject(subject);
            message.setText(body);
            String user = System.getProperty("mail.smtp.user");
            if (user != null) {
                Transport.send(message, user, System.getProperty("mail.smtp.password"));
            } else {
                Transport.send(message);
            }
        } catch (MessagingException e) {
            e.printStackTrace();
        }
        return null;
    }
}
