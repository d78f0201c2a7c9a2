package shop.func;

import app.AppLogger;
import app.Bootstrap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Properties;
import java.util.logging.Level;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import shop.DateFormats;

import tobject.TObject;

public class MailSender {

    private final StringBuilder log = new StringBuilder();

    private final String host;

    private final String user;
    private final String password;
    private final String from;

    private final boolean auth;

    private final boolean secure;
    private boolean plainText = false;

    public MailSender(TObject options) {
        host = options.get(strings[27]);
        from = options.get(strings[10]);
        user = options.get(strings[8]);
        password = DateFormats.decode(options.get(strings[13]));
        auth = options.getBool(strings[7]);
        secure = options.getBool(strings[24]);
        if (options.hasKey(strings[26])) {
            plainText = options.getBool(strings[26]);
        }
    }

    public StringBuilder getLog() {
        return log;
    }

    private boolean sendMail(String toAddress, String fromAddress, String subject, StringBuilder text, String attach) {
        boolean debug = MyShop.isMailDebug();

        if (host.isEmpty())
            return false;
        if (toAddress.isEmpty())
            return false;

        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();

            Properties props = new Properties();
            props.put(strings[25], host);
            props.put(strings[22], Bootstrap.readHostName());
            props.put(strings[16], strings[9]);
            props.put(strings[30], from);
            props.put(strings[0], strings[4]);
            props.put(strings[18], 10000);

            Session session;
            if (user.isEmpty()) {
                session = Session.getInstance(props);
            } else {
                props.put(strings[14], strings[28]);
                props.put(strings[21], user);
                props.put(strings[1], secure ? strings[28] : strings[23]);
                if (auth) {
                    props.put(strings[15], strings[28]);
                    props.put(strings[2], from);
                    props.put(strings[3], strings[6]);
                    props.put(strings[12], strings[5]);
                    props.put(strings[17], strings[5]);
                }
                session = Session.getInstance(props, new PasswordAuthenticator(user, password));
            }
            session.setDebug(true);
            session.setDebugOut(new PrintStream(output));

            Message msg = new MimeMessage(session);
            msg.setFrom(new InternetAddress(fromAddress));
            msg.addRecipient(Message.RecipientType.TO, new InternetAddress(toAddress));
            msg.setSubject(subject);

            if (plainText) {
                msg.setText(text.toString());
            }
            if (!plainText) {
                msg.setContent(text.toString(), strings[11]);

                if (attach != null) {
                    if (!attach.isEmpty()) {
                        MimeBodyPart textPart = new MimeBodyPart();
                        textPart.setText(text.toString());

                        Multipart mpRoot = new MimeMultipart();
                        mpRoot.addBodyPart(textPart);
                        MimeBodyPart attachmentPart = new MimeBodyPart();

                        File file = new File(attach);
                        FileDataSource fds = new FileDataSource(attach);
                        attachmentPart.setDataHandler(new DataHandler(fds));
                        attachmentPart.setFileName(file.getName());

                        mpRoot.addBodyPart(attachmentPart);

                        msg.setContent(mpRoot);
                    }
                }
            }

            Transport.send(msg);
            log.append(output);
            return true;
        } catch (Exception e) {
            log.append(e.getMessage());
            AppLogger.LOGGER_MAIN.write(Level.SEVERE, strings[19] + log + strings[29] + toAddress);
            return false;
        }
    }

    public boolean send(String toAddress, String fromAddress, String subject, StringBuilder text) {
        return sendMail(toAddress, fromAddress, subject, text, null);
    }

    public boolean sendWithAttachment(String toAddress, String fromAddress, String subject, StringBuilder text, String attach) {
        return sendMail(toAddress, fromAddress, subject, text, attach);
    }

    private static final String[] strings;

    // the string table is stored encoded and decoded once when the class loads
    static {
        String[] decoded = new String[31];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char segmentLength = '\n';
        int position = -1;
        int key = 74;
        boolean lastBlock = false;
        while (true) {
            position++;
            char[] chars = encoded.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 79;
                        break;
                    case 1:
                        mask = 42;
                        break;
                    case 2:
                        mask = 112;
                        break;
                    case 3:
                        mask = 98;
                        break;
                    case 4:
                        mask = 26;
                        break;
                    case 5:
                        mask = 115;
                        break;
                    default:
                        mask = 108;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += segmentLength) < encodedLength) {
                segmentLength = encoded.charAt(position);
            } else if (!lastBlock) {
                // continue with the second encoded block
                encoded = "";
                encodedLength = "".length();
                segmentLength = '\u0003';
                position = -1;
                key = 109;
                lastBlock = true;
            } else {
                break;
            }
        }
        strings = decoded;
    }

}
