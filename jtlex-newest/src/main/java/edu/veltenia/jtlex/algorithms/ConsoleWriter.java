package edu.veltenia.jtlex.algorithms;

/**
 * {@link IWriter} that writes to the standard output. It is the default writer of {@link TLEXAlgorithm}.
 */
public class ConsoleWriter implements IWriter
{
    @Override
    public void write(String input)
    {
        System.out.print(input);
    }

    @Override
    public void writeLine(String input)
    {
        System.out.println(input);
    }

    @Override
    public void close()
    {
        // Only flushes: standard output itself stays open, so the writer can still be used after
        // close.
        System.out.flush();
    }
}
