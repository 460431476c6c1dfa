package com.obsatro.online.sdk.common.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import timber.log.Timber;

/**
 * Writes logcat output to a file.
 */
class LogcatRunnable implements Runnable {

    private String logFilePath;

    public LogcatRunnable(String logFilePath) {
        this.logFilePath = logFilePath;
    }

    /**
     * Reads the input stream.
     * @param stream Stream to be read.
     * @return String with all lines separated with line separator.
     * @throws IOException in case of fail.
     */
    static String readStream(InputStream stream) throws IOException {
        // The stream is decoded with the platform default charset.
        BufferedReader bis = new BufferedReader(new InputStreamReader(stream));
        StringBuilder stringBuilder = new StringBuilder();
        String line;
        while ((line = bis.readLine()) != null) {
            stringBuilder.append(line);
            // A separator follows every line, including the last one.
            stringBuilder.append(System.getProperty("line.separator"));
        }
        return stringBuilder.toString();
    }

    @Override
    public void run() {
        Timber.d("collectLogsToFile " + logFilePath);
        try {
            // quote the path so the shell treats it as a single file name
            String quotedPath = "'" + String.valueOf(logFilePath).replace("'", "'\\''") + "'";
            // The redirect needs a shell. Without -d, logcat keeps streaming, so this task blocks
            // until that process ends.
            ProcessBuilder processBuilder = new ProcessBuilder(
                    "sh", "-c", "logcat > " + quotedPath);
            // stderr is merged into stdout. The error stream then reads as empty, and all output
            // arrives on the input stream.
            processBuilder.redirectErrorStream(true);
            Process process = processBuilder.start();
            final String result = readStream(process.getErrorStream());
            final String consoleOutput = readStream(process.getInputStream());
            Timber.d("result " + result);
            // Output goes to the file, so both reads return when the process closes its streams,
            // and waitFor then returns its exit code.
            int waitFor = process.waitFor();
            Timber.d("console output " + consoleOutput + " process " + waitFor);
        } catch (IOException | InterruptedException e) {
            Timber.e(e);
        }
    }
}
