package selrovo;

/**
 * The StackMapTable attribute that StackMapFrameWriter.buildCode makes.
 */
public class OutputSink extends Attribute {
    OutputSink(Channel pool, byte[] info) {
        super(pool, "StackMapTable", info);
    }
}
