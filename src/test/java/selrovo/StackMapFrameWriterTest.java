package selrovo;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class StackMapFrameWriterTest {

    private final ClassPool classPool = new ClassPool();

    private OutputSink frames(Channel pool, String desc, int maxStack, int maxLocals, int... code)
        throws Exception {
        byte[] bytes = new byte[code.length];
        for (int i = 0; i < code.length; i++)
            bytes[i] = (byte)code[i];
        MethodContext m = new MethodContext(pool, 8, "m", desc,
            new CodeAttribute(maxStack, maxLocals, bytes, null));
        return StackMapFrameWriter.buildCode(classPool, m);
    }

    private static int[] unsigned(byte[] b) {
        int[] r = new int[b.length];
        for (int i = 0; i < b.length; i++)
            r[i] = b[i] & 0xff;
        return r;
    }

    @Test
    void straightLineCodeNeedsNoFrame() throws Exception {
        // iload_0; iconst_1; iadd; ireturn
        assertNull(frames(new Channel("T"), "(I)I", 2, 1, 26, 4, 96, 172));
    }

    @Test
    void branchJoiningTwoClassesGetsTheirCommonSuperclass() throws Exception {
        Channel pool = new Channel("T");
        // iload_0; ifeq +7; aload_1; goto +4; aload_2; areturn
        OutputSink sink = frames(pool, "(ILjava/lang/String;Ljava/lang/Integer;)Ljava/lang/Object;",
            1, 3, 26, 153, 0, 7, 43, 167, 0, 4, 44, 176);
        int object = pool.classIndex("java.lang.Object");
        // two frames: same_frame at 8; same_locals_1_stack_item at 9 with Object
        assertArrayEquals(new int[] { 0, 2, 8, 64, 7, object >> 8, object & 0xff },
                          unsigned(sink.getInfo()));
        assertEquals("StackMapTable", sink.getName());
    }

    @Test
    void loopHeaderAppendsTheLocalItDefines() throws Exception {
        // iconst_0; istore_1; iload_1; iload_0; if_icmpge +9; iinc 1 1; goto -8; return
        OutputSink sink = frames(new Channel("T"), "(I)V", 2, 2,
            3, 60, 27, 26, 162, 0, 9, 132, 1, 1, 167, 255, 248, 177);
        // append_frame at 2 with one int; same_frame at 13
        assertArrayEquals(new int[] { 0, 2, 252, 0, 2, 1, 10 }, unsigned(sink.getInfo()));
    }

    @Test
    void subroutinesAreRefused() {
        // jsr +4; return; astore_0; ret 0
        assertThrows(CodecException2.class,
            () -> frames(new Channel("T"), "()V", 1, 1, 168, 0, 4, 177, 75, 169, 0));
    }
}
