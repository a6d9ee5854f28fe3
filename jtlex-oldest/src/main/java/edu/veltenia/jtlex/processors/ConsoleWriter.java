package edu.veltenia.jtlex.processors;

/**
 * {@link IWriter} that writes to the standard output. It is the default writer of {@link TLEXAlgorithm}.
 */
public class ConsoleWriter implements IWriter {
    @Override
    public void write(final String str) {
        System.out.print(str);
    }

    @Override
    public void writeLine(final String str) {
        System.out.println(str);
    }

    /**
     * Only flushes and never closes System.out, so standard output stays usable after close.
     */
    @Override
    public void close() {
        System.out.flush();
    }
}
