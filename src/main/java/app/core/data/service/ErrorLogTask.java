/*
 * Sends one plain-text mail with JavaMail on AsyncTask's worker thread and reports the outcome on
 * the main thread. The SMTP host is the part of Constant.senderMail after '@'. A login is used
 * only when Constant.senderPassword is non-empty. Any exception, from building the message to
 * sending it, makes the result false.
 */
package app.core.data.service;

import android.os.AsyncTask;

import com.GalnoTec.MusicPlayer.Utility.Constant;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Mails an error report from the app's mail account (Constant.senderMail) to Constant.recipientMail,
 * through the SMTP server of the sender's domain. It starts itself; a listener set right after
 * construction hears whether the mail went out.
 */
public class ErrorLogTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * Every mail goes to this port on the sender's host.
     */
    static final int SMTP_PORT = 2525;
    private final String subject;
    private final String body;
    public ErrorLogListener listener;

    public interface ErrorLogListener {
        void onErrorLogSent(boolean sent);
    }

    public ErrorLogTask(String subject, String body) {
        this.subject = subject;
        this.body = body;
        // The task starts as the last step, after subject and body are set. listener is read only
        // in onPostExecute, which runs later on the main thread.
        execute();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            String sender = Constant.senderMail;
            boolean auth = Constant.senderPassword != null && Constant.senderPassword.length() > 0;
            Properties properties = new Properties();
            // A sender of the form name@host gives host. With no '@', indexOf gives -1 and the
            // whole address is used.
            properties.put("mail.smtp.host", sender.substring(sender.indexOf('@') + 1));
            properties.put("mail.smtp.port", String.valueOf(SMTP_PORT));
            properties.put("mail.smtp.auth", String.valueOf(auth));
            // Both the connect and read timeouts reuse RemoteTask's value, in milliseconds.
            properties.put("mail.smtp.connectiontimeout", String.valueOf(RemoteTask.TIMEOUT_MILLIS));
            properties.put("mail.smtp.timeout", String.valueOf(RemoteTask.TIMEOUT_MILLIS));
            Session session = Session.getInstance(properties);
            MimeMessage message = new MimeMessage(session);
            message.setFrom(new InternetAddress(sender));
            // InternetAddress.parse accepts a comma-separated list, so recipientMail may name
            // several addresses.
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(Constant.recipientMail));
            message.setSubject(subject);
            message.setText(body);
            if (auth)
                Transport.send(message, sender, Constant.senderPassword);
            else
                Transport.send(message);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean sent) {
        // With no listener set, the result is dropped.
        if (listener != null)
            listener.onErrorLogSent(sent);
    }
}
