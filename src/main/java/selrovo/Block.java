package selrovo;

/**
 * The StackMap attribute (the frame format of CLDC) that
 * StackMapFrameWriter.buildFrames makes.
 */
public class Block extends Attribute {
    Block(Channel pool, byte[] info) {
        super(pool, "StackMap", info);
    }
}
