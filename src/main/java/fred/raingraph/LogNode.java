package fred.raingraph;

/**
 * Basic interface for a logging system.
 */
public interface LogNode {

    /**
     * Instructs the LogNode to print the log data provided.
     *
     * @param priority Log level of the data being logged.
     * @param tag      A tag for the type of data
     * @param msg      The actual message to be logged.
     * @param tr       If an exception was thrown, this can be sent along with the message.
     */
    void println(int priority, String tag, String msg, Throwable tr);
}
