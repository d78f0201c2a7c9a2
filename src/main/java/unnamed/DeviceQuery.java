package unnamed;

import app.AppLogger;
import app.Bootstrap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.Timer;
import java.util.logging.Level;

import org.apache.commons.lang3.SystemUtils;

import app.results.AppSession;

import shop.func.MyShop;

import tobject.TObject;
import tobject.TResult;

public class DeviceQuery {

    private final TObject data;

    private final int shortTimeoutMillis = 60000;
    private final int longTimeoutMillis = 600000;

    private String sessionId = "";

    private final String endpoint;
    private DeviceModel model;

    private static final String[] strings;

    static {
        String[] decoded = new String[87];
        int index = 0;

        String encoded = "";
        int length = encoded.length();

        char chunkSize = '\u0003';
        int position = -1;

        int key = 30;
        boolean secondPart = false;

        while (true) {
            position++;
            String chunk = encoded.substring(position, position + chunkSize);

            char[] chars = chunk.toCharArray();
            int count = chars.length;

            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0: mask = 95;
                    break;
                    case 1: mask = 39;
                    break;
                    case 2: mask = 103;
                    break;
                    case 3: mask = 77;
                    break;
                    case 4: mask = 4;
                    break;
                    case 5: mask = 105;
                    break;
                    default: mask = 16;
                }

                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < count);
            String result = new String(chars).intern();

            decoded[index++] = result;
            position += chunkSize;
            if (position < length) {
                chunkSize = encoded.charAt(position);
                continue;
            }

            if (secondPart) break;

            // the table is stored in two parts, each decoded with its own key
            encoded = "";
            length  = encoded.length();
            chunkSize = '\u0005';
            position  = -1;
            key = 53;
            secondPart = true;
        }
        strings = decoded;
    }

    public DeviceQuery(TObject data) {

        AppSession appSession = AppSession.getInstance();

        if (appSession != null) sessionId = appSession.getUserData().get(strings[50]);

        this.data = data.clone();

        endpoint = Bootstrap.endpointTable.getValue(strings[47],
                data.get(strings[34]),
                strings[32]
        );

        if (endpoint.contains(strings[10])) model = DeviceModel.TS3500;
        if (endpoint.contains(strings[28])) model = DeviceModel.TS4500;
    }

    public TObject getData() {
        return data;
    }

    public boolean isModel(DeviceModel... models) {
        for (DeviceModel m : models) {
            if (m == model) return true;
        }
        return false;
    }

    public String getSerialNumber() {
        return data.get(strings[48]);
    }

    private TResult parseTable(ArrayList<String> response) {

        ArrayList<Integer> headerLetterCount = new ArrayList<>();

        String[] headers = new String[0];
        TResult result = new TResult();

        int index = 0;
        for (String line : response) {
            if (index == 0) {
                headers = line.split("");

                for (int x = 0; x < headers.length; x++) {
                    headerLetterCount.add(headers[x].length());
                    headers[x] = headers[x].trim().replaceAll(strings[26], "").toUpperCase();
                }

                if (headers.length < 2) return TResult.EMPTY;

            } else {

                int cursorX = 0;
                int columnIndex = 0;

                TObject entry = new TObject();

                for (int letterCount : headerLetterCount) {
                    String partial = line.substring(cursorX, cursorX + letterCount);
                    cursorX += (letterCount + 1);
                    entry.put(headers[columnIndex++], partial.trim());
                }
                result.add(entry);
            }
            index++;
        }
        return result;
    }

    private void parseNumbers(TResult result) {
        for (TObject entry : result) {
            String[] parts = entry.get(strings[56]).split("");
            int x = Integer.parseInt(
                    parts[0].replaceAll(strings[44],"")
            );
            int y = Integer.parseInt(
                    parts[1].replaceAll(strings[44],"")
            );
            int z = Integer.parseInt(
                    parts[2].replaceAll(strings[44],"")
            );

            entry.put(strings[35], x);
            entry.put(strings[30], y);
            entry.put(strings[57], z);
        }
    }

    private TObject findMatch(TResult result, int expectedArmNumber, int expectedRackID) {
        for (TObject entry : result) {

            String[] parts = entry.get(strings[40]).split("");
            int armNumber = Integer.parseInt(
                    parts[0].replaceAll(strings[75],"")
            );

            int rackID = Integer.parseInt(
                    parts[1].replaceAll(strings[44],"")
            );

            if ((armNumber == expectedArmNumber) && (rackID == expectedRackID)) return entry;
        }

        return TObject.EMPTY;
    }

    public TResult getStatusTable() {

        if (model == DeviceModel.TS4500) return getStatusTableTs4500();

        TResult statusTable =
                parseTable(
                        runCommand(strings[54])
                );

        TResult addrDomain = getRefTable();

        for (TObject entry : statusTable) {

            int expectedArmNumber = entry.getInt(strings[85]);
            int expectedRackID = entry.getInt(strings[70]);

            TObject match = findMatch(addrDomain, expectedArmNumber, expectedRackID);

            entry.put(strings[9],"");
            entry.put(strings[69],"");
            entry.put(strings[39],"");
            entry.put(strings[25],"");

            if (!match.isEmpty()) {
                entry.put(strings[14], match.get(strings[14]));
                entry.put(strings[63], match.get(strings[74]));
                entry.put(strings[65], match.get(strings[65]));
                entry.put(strings[71], match.get(strings[55]));
            }
        }

        return statusTable;
    }

    private TResult getStatusTableTs4500() {

        TResult statusTable =
                parseTable(
                        runCommand(strings[86])
                );
        parseNumbers(statusTable);

        TResult addrDomain = getRefTable();

        for (TObject entry : statusTable) {

            int expectedArmNumber = entry.getInt(strings[35]);
            int expectedRackID = entry.getInt(strings[30]);

            TObject match = findMatch(addrDomain, expectedArmNumber, expectedRackID);

            entry.put(strings[14], "");
            entry.put(strings[63], "");
            entry.put(strings[65], "");

            if (!match.isEmpty()) {
                entry.put(strings[14], match.get(strings[14]));
                entry.put(strings[63], match.get(strings[77]));
                entry.put(strings[65], match.get(strings[65]));
            }
        }

        return statusTable;
    }

    public TResult getItems() {
        ArrayList<String> response = runCommand(strings[72]);
        return parseTable(response);
    }

    public TResult getMergedList() {
        TResult result;
        ArrayList<String> response = runCommand(strings[43]);
        ArrayList<String> last = new ArrayList<>();
        for (String line : response) {
            if (line.split("")[0].contains(strings[66])) {
                last.add(line);
            }
        }
        response.removeIf(s -> s.split("")[0].contains(strings[67]));
        response.addAll(last);

        result = parseTable(response);
        return result;
    }

    public TResult getCodes() {
        ArrayList<String> response = runCommand(strings[33]);
        return parseTable(response);
    }

    public TResult getRecords() {
        ArrayList<String> response = runCommand(strings[80]);
        return parseTable(response);
    }

    public TResult getStatus() {
        return model == DeviceModel.TS4500 ? getStatusTs4500() : parseTable(
                runCommand(strings[37])
        );
    }

    private TResult getStatusTs4500() {
        TResult result =
                parseTable(
                        runCommand(strings[58])
                );
        parseNumbers(result);
        return result;
    }

    public TResult getHistory() {
        return parseTable(
                runCommand(strings[27])
        );
    }

    private TResult getRefTable() {
        return parseTable(
                runCommand(strings[21])
        );
    }

    public TResult getAlerts() {
        return parseTable(
                runCommand(strings[76])
        );
    }

    public void uploadReport(ArrayList<String> lines, String model) {
        StringBuilder builder = new StringBuilder();
        lines.forEach(line ->
                builder.append(line).append("").append(model).append(System.lineSeparator())
        );
        Random random = new Random();
        int num = random.nextInt(99999);
        String fileName =  strings[23] + num + strings[51];

        MyShop.writeFile(Bootstrap.reportsDir + fileName, builder.toString());
        sendAsync(strings[42] + Bootstrap.reportsDir + fileName);
    }

    public void uploadLog(ArrayList<String> lines) {
        StringBuilder builder = new StringBuilder();
        lines.forEach(line ->
                builder.append(line).append(System.lineSeparator())
        );
        Random random = new Random();
        int num = random.nextInt(99999);
        String fileName =  strings[15] + num + strings[52];

        MyShop.writeFile(Bootstrap.reportsDir + fileName, builder.toString());
        sendAsync(strings[73] + Bootstrap.reportsDir + fileName);
    }

    public void logMessage(String message) {
        sendAsync(strings[4] + message);
    }

    public void logEvent(String id, int partitionId, int index) {
        sendAsync(strings[79] + id + strings[22] + partitionId + strings[46] + index);
    }

    public void logEventDetails(String id, int partitionId, int accessor, int index) {
        sendAsync(strings[49] + id + strings[62] + partitionId + strings[16] + index + strings[0] + accessor);
    }

    public void logPair(int x, int y) {
        sendAsync(strings[41] + x + strings[46] + y);
    }

    public void logTriple(int x, int y, int z) {
        sendAsync(strings[78] + x + strings[16] + z + strings[0] + y);
    }

    public void sendHeartbeat() {
        sendAsync(strings[64]);
    }

    public void logPairAlt(int x, int y) {
        sendAsync(strings[68] + x + strings[46] + y);
    }

    public void logTripleAlt(int x, int y, int z) {
        sendAsync(strings[20] + x + strings[31] + z + strings[61] + y);
    }

    public void sendNotice() {
        sendAsync(strings[38]);
    }

    public void logCounts(int taken, int remaining) {
        sendAsync(strings[60] + taken + strings[18] + remaining);
    }

    public void logCountsDetailed(int remaining, int taken, int total) {
        sendAsync(strings[11] + remaining + strings[16] + total + strings[0] + taken);
    }

    private void setWorkingDirectory(ProcessBuilder pb) {
        pb.directory(new File(strings[24]));
    }

    private ArrayList<String> buildCommand(String query) {

        ArrayList<String> command = new ArrayList<>();

        String os = System.getProperty(strings[8]);
        String ext = SystemUtils.IS_OS_WINDOWS ?
                strings[83] :
                strings[1];

        command.add(os + strings[3] + ext);
        command.add(strings[36]);
        command.add(endpoint);
        command.add(strings[29]);
        command.add(data.get(strings[17]));
        command.add(strings[45]);
        command.add(data.get(strings[19]));
        command.add(strings[7]);
        command.add(data.get(strings[81]));

        command.addAll(new ArrayList<>(Arrays.asList(query.split(strings[84]))));

        return command;
    }

    private ArrayList<String> runCommand(String query) {
        long start = System.currentTimeMillis();

        ArrayList<String> response = execute(buildCommand(query), shortTimeoutMillis);

        AppLogger.LOGGER_MAIN.write(Level.INFO, data.get(strings[5]) + ""
                + MyShop.formatElapsed(start, 30.0) +
                strings[13] + query);

        return response;
    }

    private void sendAsync(String query) {
        new Thread(() -> {

            Long taskID = Bootstrap.config.addTask(
                    data.getInt(strings[6]), query, sessionId
            );

            if (taskID == null) return;

            long start = System.currentTimeMillis();

            ArrayList<String> response = execute(buildCommand(query), longTimeoutMillis);
            Bootstrap.config.setTaskResult(Integer.valueOf(taskID.intValue()), response.isEmpty() ? "" : response.get(0));

            AppLogger.LOGGER_MAIN.write(Level.INFO, data.get(strings[5]) + "" +
                    MyShop.formatElapsed(start, 30.0) +
                    strings[59] + query);

        }).start();
    }

    private ArrayList<String> execute(ArrayList<String> command, int timeout) {

        ArrayList<String> response = new ArrayList<>();

        Timer timer = new Timer(strings[53] + data.get(strings[5]));
        // interrupts the waiting thread once the timeout has passed
        timer.schedule(new ThreadInterrupter(Thread.currentThread()), timeout);

        ProcessBuilder pb = new ProcessBuilder(command);
        setWorkingDirectory(pb);

        Process p = null;

        try {
            p = pb.start();

            InputStream stdout = p.getInputStream();
            StreamCollector collector = new StreamCollector(stdout, response);
            collector.start();
            p.waitFor();
            collector.join();

        } catch (IOException e) {
            AppLogger.LOGGER_MAIN.write(Level.SEVERE, strings[82] + e.getMessage());
            return response;
        } catch (InterruptedException e) {
            AppLogger.LOGGER_MAIN.write(Level.SEVERE, strings[12] + command);
            response.clear();
            response.add(strings[2]);
            p.destroy();
            Thread.interrupted();
        } finally {
            timer.cancel();
        }
        return response;
    }
}
