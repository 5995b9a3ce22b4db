/*
 * Reads text input line by line through a BufferedReader with one line of lookahead. peekLine
 * reads a line and caches it, and the next readLine returns that cached line instead of reading.
 * readLine applies the comment and end markers, while readAll returns raw stream lines without
 * them. I/O errors while reading are printed and reported as null.
 */
package de.qx.animation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import de.qx.tellerel.math.Strings;

public class TextFileReader {
    private BufferedReader reader;

    private boolean hasPeeked;

    private String peeked;

    public TextFileReader(String name) {
        try {
            FileHandle handle = Gdx.files.internal(name);

            reader = new BufferedReader(new InputStreamReader(handle.read()));
        } catch (Exception ex) {
            Gdx.app.error("TextFileReader", Strings.format("Could not create a reader for input %s", "%s", name), ex);
            // Rethrows after logging, so construction still fails and the log names the input.
            throw ex;
        }
    }

    public TextFileReader(InputStream inputStream) {
        reader = new BufferedReader(new InputStreamReader(inputStream));
    }

    public void close() {
        try {
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String peekLine() {
        if (hasPeeked) {
            // Repeated peeks return the same line, including a cached null at end of input.
            return peeked;
        }

        peeked = readLine();
        hasPeeked = true;

        return peeked;
    }

    // A line starting with "." ends the input, lines starting with "#" are skipped
    public String readLine() {
        // The cache is cleared so the following call reads from the stream again.
        if (hasPeeked) {
            hasPeeked = false;
            String result = peeked;
            peeked = null;
            return result;
        }

        String line;
        try {
            line = reader.readLine();

            // A dot line ends reading only for this call; the line is consumed, so a later call
            // continues after it in the stream.
            if (line == null || line.startsWith(".")) {
                return null;
            }

            if (line.startsWith("#")) {
                // Consecutive comment lines are skipped by recursion, one level each, and the
                // recursive call applies the same end and dot checks.
                line = readLine();
            }

        } catch (IOException e) {
            e.printStackTrace();
            line = null;
        }

        return line;
    }

    public String readAll() {
        StringBuilder str = new StringBuilder();

        String line;
        try {
            // Reads straight from the stream, bypassing comment and dot handling, and appends a
            // newline after every line including the last.
            while ((line = reader.readLine()) != null) {
                str.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return str.toString();
    }
}
