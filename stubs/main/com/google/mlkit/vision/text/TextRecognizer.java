// Working replacement of ML Kit's text recognizer (the served ML Kit clients detect through Google Play services,
// absent here): it hands the frame on to Debian's tesseract and reads its word boxes (TSV output).
package com.google.mlkit.vision.text;

import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TextRecognizer {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    public Task<Text> process(InputImage image) {
        return Tasks.call(WORKER, () -> recognize(image));
    }

    /** Nothing is held between frames, so there is nothing to release. */
    public void close() {
    }

    static Text recognize(InputImage image) throws IOException, InterruptedException {
        File pgm = File.createTempFile("frame", ".pgm");
        try {
            try (OutputStream out = new FileOutputStream(pgm)) {
                out.write(("P5\n" + image.getWidth() + " " + image.getHeight() + "\n255\n").getBytes(StandardCharsets.US_ASCII));
                out.write(image.getLuminance());
            }
            Process tesseract = new ProcessBuilder("tesseract", pgm.getPath(), "stdout", "tsv").start();
            String tsv = new String(tesseract.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (tesseract.waitFor() != 0) {
                throw new IOException("tesseract failed: " + new String(tesseract.getErrorStream().readAllBytes(), StandardCharsets.UTF_8));
            }
            return parse(tsv);
        } finally {
            pgm.delete();
        }
    }

    /** TSV columns: level page block par line word left top width height conf text; level 5 rows are words. */
    static Text parse(String tsv) {
        Text text = new Text();
        Map<String, Text.TextBlock> blocks = new HashMap<>();
        Map<String, Text.Line> lines = new HashMap<>();
        for (String row : tsv.split("\n")) {
            String[] c = row.split("\t");
            if (c.length < 12 || !c[0].equals("5") || c[11].trim().isEmpty()) {
                continue;
            }
            Text.TextBlock block = blocks.computeIfAbsent(c[2], k -> {
                Text.TextBlock b = new Text.TextBlock();
                text.getTextBlocks().add(b);
                return b;
            });
            Text.Line line = lines.computeIfAbsent(c[2] + "/" + c[3] + "/" + c[4], k -> {
                Text.Line l = new Text.Line();
                block.getLines().add(l);
                return l;
            });
            int left = Integer.parseInt(c[6]);
            int top = Integer.parseInt(c[7]);
            line.getElements().add(new Text.Element(c[11].trim(),
                    new Rect(left, top, left + Integer.parseInt(c[8]), top + Integer.parseInt(c[9]))));
        }
        return text;
    }
}
