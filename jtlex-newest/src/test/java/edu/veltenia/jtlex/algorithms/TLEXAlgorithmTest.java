/*
 * Checks that processing a directory writes one report per TimeML document. By default the reports
 * go to standard output. When a TimeMLWriter is given, they go to that writer's file. Each test
 * starts from a temporary directory holding copies of the chain and unordered documents.
 */
package edu.veltenia.jtlex.algorithms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.veltenia.jtlex.TimeMLFiles;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TLEXAlgorithmTest {

    @TempDir
    Path _directory;

    @BeforeEach
    void copyDocuments() throws Exception {
        for (String name : new String[] {"chain", "unordered"}) {
            // The copies keep the ".tml" suffix, and the report names each document by that file
            // name.
            Files.copy(TimeMLFiles.file(name).toPath(), _directory.resolve(name + ".tml"));
        }
    }

    private static void assertReport(String report) {
        assertTrue(report.contains("TimeMLFile: chain.tml"));
        assertTrue(report.contains("TimeMLFile: unordered.tml"));
        // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one equals
        // the number of EOF markers. With two documents that count must be 2.
        assertEquals(2, report.split("=====================EOF=====================", -1).length - 1);
    }

    @Test
    void reportGoesToTheConsoleByDefault() {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Standard output is swapped for a buffer and restored in the finally block. A failing run
        // then cannot leave later tests printing into the buffer.
        System.setOut(new PrintStream(out));
        try {
            new TLEXAlgorithm().process(_directory.toString());
        } finally {
            System.setOut(console);
        }
        assertReport(out.toString());
    }

    @Test
    void reportGoesToTheFileOfATimeMLWriter() throws Exception {
        Path report = _directory.resolve("report.txt");
        TimeMLWriter writer = new TimeMLWriter(report.toString());
        new TLEXAlgorithm(writer).process(_directory.toString());
        // The writer is closed before the report file is read back.
        writer.close();

        assertReport(Files.readString(report));
    }
}
