package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Reads the lines of a process's output into a list while the process runs.
 */
class StreamCollector extends Thread {

    private final InputStream stream;
    private final ArrayList<String> lines;

    StreamCollector(InputStream stream, ArrayList<String> lines) {
        this.stream = stream;
        this.lines = lines;
        // A daemon thread, so a process that never closes its output does not keep the application
        // from exiting.
        setDaemon(true);
    }

    @Override
    public void run() {
        // Lines are decoded with the platform's default charset.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Other threads reading the list must synchronize on the same list.
                synchronized (lines) {
                    lines.add(line);
                }
            }
        } catch (IOException e) {
            // the stream closes when the process is destroyed
        }
    }
}
