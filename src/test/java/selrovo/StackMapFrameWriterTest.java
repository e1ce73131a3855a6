package selrovo;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class StackMapFrameWriterTest {

    private final ClassPool classPool = new ClassPool();

    private static MethodContext method(Channel pool, String desc, int maxStack, int maxLocals,
                                        int[] handlers, int... code) {
        byte[] bytes = new byte[code.length];
        for (int i = 0; i < code.length; i++)
            bytes[i] = (byte)code[i];
        return new MethodContext(pool, 8, "m", desc,
            new CodeAttribute(maxStack, maxLocals, bytes, handlers));
    }

    private OutputSink frames(Channel pool, String desc, int maxStack, int maxLocals, int... code)
        throws Exception {
        return StackMapFrameWriter.buildCode(classPool, method(pool, desc, maxStack, maxLocals, null, code));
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
    void handlerGetsTheCaughtClassOnItsStack() throws Exception {
        Channel pool = new Channel("T");
        int length = pool.methodRefIndex(pool.classIndex("java.lang.String"), "length", "()I");
        int caught = pool.classIndex("java.lang.RuntimeException");
        int string = pool.classIndex("java.lang.String");
        // aload_0; invokevirtual length; ireturn; handler: astore_1; iconst_m1; ireturn
        MethodContext m = method(pool, "(Ljava/lang/String;)I", 1, 2, new int[] { 0, 5, 5, caught },
                                 42, 182, length >> 8, length & 0xff, 172, 76, 2, 172);
        assertArrayEquals(new int[] { 0, 1, 69, 7, caught >> 8, caught & 0xff },
                          unsigned(StackMapFrameWriter.buildCode(classPool, m).getInfo()));
        // the same frame in the StackMap format: offset, locals, stack
        Block block = StackMapFrameWriter.buildFrames(classPool, m);
        assertEquals("StackMap", block.getName());
        assertArrayEquals(new int[] { 0, 1, 0, 5, 0, 1, 7, string >> 8, string & 0xff,
                                      0, 1, 7, caught >> 8, caught & 0xff },
                          unsigned(block.getInfo()));
    }

    @Test
    void aTrailingLongKeepsBothSlots() throws Exception {
        // absLong: lload_0 lconst_0 lcmp ifge +8 lload_0 lneg goto +4 lload_0 lreturn
        MethodContext m = method(new Channel("T"), "(J)J", 4, 2, null,
                                 30, 9, 148, 156, 0, 8, 30, 117, 167, 0, 4, 30, 173);
        // same_frame at 11; same_locals_1_stack_item at 12 with a long
        assertArrayEquals(new int[] { 0, 2, 11, 64, 4 },
                          unsigned(StackMapFrameWriter.buildCode(classPool, m).getInfo()));
        assertArrayEquals(new int[] { 0, 2, 0, 11, 0, 1, 4, 0, 0, 0, 12, 0, 1, 4, 0, 1, 4 },
                          unsigned(StackMapFrameWriter.buildFrames(classPool, m).getInfo()));
    }

    @Test
    void twoReferenceArraysJoinToAnArray() throws Exception {
        Channel pool = new Channel("T");
        int string = pool.classIndex("java.lang.String");
        int integer = pool.classIndex("java.lang.Integer");
        // iload_0 ifeq +10 iconst_3 anewarray String goto +7 iconst_4 anewarray Integer
        // astore_1 aload_1 arraylength ireturn
        OutputSink sink = frames(pool, "(Z)I", 1, 2, 26, 153, 0, 10, 6, 189, string >> 8, string & 0xff,
            167, 0, 7, 7, 189, integer >> 8, integer & 0xff, 76, 43, 190, 172);
        int array = pool.classIndex("[Ljava.lang.Object;");
        assertArrayEquals(new int[] { 0, 2, 11, 67, 7, array >> 8, array & 0xff }, unsigned(sink.getInfo()));
    }

    @Test
    void deadCodeKeepsTheFramesAroundIt() throws Exception {
        // iconst_5 istore_1 iload_0 ifeq +11 iload_1 ireturn | dead: iconst_1 iconst_2 iadd pop nop nop |
        // iload_1 iconst_1 iadd ireturn
        MethodContext m = method(new Channel("T"), "(I)I", 2, 2, null,
                                 8, 60, 26, 153, 0, 11, 27, 172, 4, 5, 96, 87, 0, 0, 27, 4, 96, 172);
        // same_frame at 8; append_frame at 14 with one int
        assertArrayEquals(new int[] { 0, 2, 8, 252, 0, 5, 1 },
                          unsigned(StackMapFrameWriter.buildCode(classPool, m).getInfo()));
        // the dead block, now a goto to itself, has its entry in the StackMap
        assertArrayEquals(new int[] { 0, 2, 0, 8, 0, 0, 0, 0, 0, 14, 0, 2, 1, 1, 0, 0 },
                          unsigned(StackMapFrameWriter.buildFrames(classPool, m).getInfo()));
    }

    @Test
    void aPoolReadFromAStreamLearnsItsClass() throws Exception {
        Channel written = new Channel("p.Gen");
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        written.write(new java.io.DataOutputStream(bytes));
        Channel read = new Channel(new java.io.DataInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray())));
        Channel.class.getMethod("setThisIndex", int.class).invoke(read, written.getThisIndex());
        // an instance method: iload_1 ifeq +5 aload_0 areturn aconst_null areturn
        MethodContext m = new MethodContext(read, 1, "m", "(I)Ljava/lang/Object;",
            new CodeAttribute(1, 2, new byte[] { 27, (byte)153, 0, 5, 42, (byte)176, 1, (byte)176 }, null));
        assertArrayEquals(new int[] { 0, 1, 6 }, unsigned(StackMapFrameWriter.buildCode(classPool, m).getInfo()));
    }

    @Test
    void codeItCannotHandle() throws Exception {
        // jsr +4; return; astore_0; ret 0
        assertThrows(FrameException.class,
            () -> frames(new Channel("T"), "()V", 1, 1, 168, 0, 4, 177, 75, 169, 0));
        // goto past the end of the code; an unknown opcode
        assertNull(frames(new Channel("T"), "()V", 0, 0, 167, 0, 9, 177));
        assertNull(frames(new Channel("T"), "()V", 0, 0, 3, 153, 0, 4, 250, 177));
    }
}
