/*
 * Runs an external command through ProcessBuilder, collects its standard output lines into a list
 * held by the runner, and reports whether the run ended without being stopped. setCommand must
 * come before run: it stores the command, takes the working directory from the executable's parent
 * folder when that file exists, and picks a random run id for verbose log lines. run clears the
 * shared state, starts the process, schedules a DestroyTask on a daemon Timer for the timeout,
 * reads lines until end of stream or a stop, then waits for exit.
 */
package shop.func;

import app.AppLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Random;
import java.util.Timer;
import java.util.logging.Level;

public class ProcessRunner
{
    /**
     * Cleared at the start of run and set true in its finally block, so it is true once run
     * returns; volatile so a write from another thread is seen by the read loop.
     */
    volatile boolean stopped = false;
    /**
     * The same list is cleared and refilled on every run, so a list got from getOutput changes on
     * the next run.
     */
    private final ArrayList<String> output = new ArrayList<>();
    private ArrayList<String> command;
    /**
     * Added on top of the inherited environment in run, replacing any variable of the same name.
     */
    private LinkedHashMap<String, String> environment = new LinkedHashMap<>();
    private boolean captureOutput = true;
    private String workDir = "";
    private String runId = "";
    /**
     * Turned into milliseconds in run: the default 10 gives a 10000 ms delay.
     */
    private int timeoutSeconds = 10;
    private boolean verbose = false;
    Process process;
    private String charset;

    public ProcessRunner()
    {
        this.charset = messages[5];
    }

    public ProcessRunner(String charset)
    {
        this.charset = messages[6];
        // The charset name reaches InputStreamReader in run, where an unsupported name throws an
        // IOException that is logged and makes run return false.
        this.charset = charset;
    }

    /**
     * An empty list throws on get(0); the list is stored by reference, and when the file does not
     * exist the previous workDir stays.
     */
    public void setCommand(ArrayList<String> command)
    {
        this.command = command;
        File file = new File(command.get(0));
        if(file.exists()) {
            this.workDir = file.getAbsoluteFile().getParent();
        }

        // The id is the message-table prefix followed by a number from 0 to 9999.
        int i = new Random().nextInt(10000);
        this.runId = messages[4] + i;
    }

    public ArrayList<String> getOutput()
    {
        return this.output;
    }

    public void setVerbose(boolean verbose)
    {
        this.verbose = verbose;
    }

    /**
     * Returns true only when the process exits and stopped was never set while it ran.
     */
    public boolean run ()
    {
        var sm = MyShop.isFlagSet();
        if (this.verbose) {
            AppLogger.LOGGER_MAIN.write(Level.INFO, messages[2] + this.runId + messages[8] + String.join(" ", this.command));
        }

        this.stopped = false;
        this.output.clear();

        ProcessBuilder pb = new ProcessBuilder(this.command);
        // With an empty workDir the process starts in the JVM's current directory.
        if (!this.workDir.isEmpty()) {
            pb.directory(new File(this.workDir));
        }
        pb.environment().putAll(this.environment);
        // A daemon timer, so a pending task does not keep the JVM alive; it is cancelled in
        // finally.
        Timer timer = new Timer(true);
        this.process = null;
        boolean finished = false;

        try {
            this.process = pb.start();
            // Scheduled only after start succeeds, so a failed start never arms the timeout.
            timer.schedule(new DestroyTask(this), this.timeoutSeconds * 1000L);
            BufferedReader reader = new BufferedReader(new InputStreamReader(this.process.getInputStream(), this.charset));

            String line;
            while((line = reader.readLine()) != null) {
                if (this.stopped) break;
                // Reading stops at the first line when output is not captured
                if (!this.captureOutput) break;
                this.output.add(line);
                // When the MyShop flag is set, the loop stops after the first captured line.
                if (sm) break;
            }

            this.process.waitFor();
            finished = !this.stopped;
            return finished;
        } catch (IOException e) {
            AppLogger.LOGGER_MAIN.write(Level.SEVERE, messages[7] + e.getMessage());
            return false;
        } catch (InterruptedException e) {
            AppLogger.LOGGER_MAIN.write(Level.SEVERE, messages[0]);
            // process is non-null here, because only waitFor, which runs after start, throws
            // InterruptedException.
            this.process.destroy();
            return false;
        } finally {
            timer.cancel();
            this.stopped = true;
            if (this.verbose) {
                // Picks message 1 after a finished run and message 3 otherwise.
                AppLogger.LOGGER_MAIN.write(Level.INFO, messages[finished ? 1 : 3] + this.runId + messages[9] + String.join(" ", this.command));
            }

        }

    }

    private static void appendLine(StringBuilder stb, String line)
    {
        stb.append(line).append("\n");
    }

    private static final String[] messages;

    static {
        // Decodes the message table from two blocks of length-prefixed chunks
        String[] decoded = new String[10];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int chunkLength = 19;
        int pos = -1;
        int seed = 37;
        boolean lastBlock = false;
        // Each pass XORs one chunk with seed^key, the key cycling over seven values by index; at i
        // = 8, 8 % 7 = 1 gives key 104, and with seed 37 the mask is 37 ^ 104 = 77.
        while (true) {
            // pos starts at -1 and then rests on a length character, so this step moves to the
            // first character of the chunk.
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                int key;
                switch (i % 7) {
                    case 0:
                        key = 34;
                        break;
                    case 1:
                        key = 104;
                        break;
                    case 2:
                        key = 71;
                        break;
                    case 3:
                        key = 61;
                        break;
                    case 4:
                        key = 51;
                        break;
                    case 5:
                        key = 38;
                        break;
                    default:
                        key = 101;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (seed ^ key));
                i++;
            } while (i < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < dataLength) {
                // The character after a chunk gives the next chunk's length.
                chunkLength = data.charAt(pos);
                continue;
            }
            // When the first block runs out, the loop moves to the second with seed 57 and a first
            // chunk of 4; it stops when that one ends too.
            if (lastBlock) break;
            data = "";
            dataLength = data.length();
            chunkLength = 4;
            pos = -1;
            seed = 57;
            lastBlock = true;
        }
        messages = decoded;
    }
}
