package selrovo;

import java.util.ArrayList;

public class StackMapFrameWriter extends CodeWriterBase {
   public static OutputSink buildCode(ClassPool var0, MethodContext var1) throws FrameException {
      CodeAttribute var2 = var1.getCodeAttribute();
      if (var2 == null) {
         return null;
      } else {
         BasicBlock[] var3;
         try {
            var3 = BasicBlock.makeBlocks(var1, var2, true);
         } catch (ParseException var5) {
            return null;
         }

         if (var3 == null) {
            return null;
         } else {
            StackMapFrameWriter var4 = new StackMapFrameWriter(var0, var1, var2);

            try {
               var4.resolveJumps(var3, var2.getCode());
            } catch (FrameException e) {
               throw new FrameException(var1, e);
            }
            return var4.writeFrames(var3);
         }
      }
   }

   public static Block buildFrames(ClassPool var0, MethodContext var1) throws FrameException {
      CodeAttribute var2 = var1.getCodeAttribute();
      if (var2 == null) {
         return null;
      } else {
         BasicBlock[] var3;
         try {
            var3 = BasicBlock.makeBlocks(var1, var2, true);
         } catch (ParseException var5) {
            return null;
         }

         if (var3 == null) {
            return null;
         } else {
            StackMapFrameWriter var4 = new StackMapFrameWriter(var0, var1, var2);

            try {
               var4.resolveJumps(var3, var2.getCode());
            } catch (FrameException e) {
               throw new FrameException(var1, e);
            }
            return var4.buildMapping(var1.getChannel(), var3);
         }
      }
   }

   public StackMapFrameWriter(ClassPool var1, MethodContext var2, CodeAttribute var3) {
      super(var1, var2.getChannel(), var3.getMaxStack(), var3.getMaxLocals(), BasicBlock.getReturnType(var2.getDescriptor()));
   }

   protected StackMapFrameWriter(StackMapFrameWriter var1) {
      super(var1);
   }

   void resolveJumps(BasicBlock[] var1, byte[] var2) throws FrameException {
      this.emitBlock(var2, var1[0]);
      this.finishBlocks(var2, var1);

      try {
         this.recordLocals(var2, var1);
      } catch (ConfigException e) {
         throw new FrameException(decodeString(29951, 25536), e);
      }
   }

   private void emitBlock(byte[] var1, BasicBlock var2) throws FrameException{
      copyTypes(var2.stackTop, var2.stackTypes, this.currentStack);
      currentStackTop = var2.stackTop;
      copyTypes(var2.localTypes.length, var2.localTypes, currentLocals);
      this.emitEdges(var1, var2.handlers);
      int var3 = var2.position;
      int var4 = var3 + var2.codeLength;

      while (var3 < var4) {
         var3 += this.processInstruction(var3, var1);
         this.emitEdges(var1, var2.handlers);
      }

      if (var2.exits != null) {
         for(int var5 = 0; var5 < var2.exits.length; ++var5) {
            BasicBlock var6 = var2.exits[var5];

            try {
               if (var6.hasFrame()) {
                  this.applyStackTypes(var6, true);
                  continue;
               }
            } catch (FrameException e) {
               throw unwrap(e);
            }

            this.computeFrame(var6);
            (new StackMapFrameWriter(this)).emitBlock(var1, var6);
         }
      }
   }

   private void emitEdges(byte[] var1, BlockEdge var2) throws FrameException {
      while(var2 != null) {
         BasicBlock var3 = var2.target;

         try {
            if (!var3.hasFrame()) {
               this.computeFrameWithStack(var3, var2.typeIndex);
               (new StackMapFrameWriter(this)).emitBlock(var1, var3);
               var2 = var2.next;
               continue;
            }
         } catch (FrameException e) {
            throw unwrap(e);
         }

         this.applyStackTypes(var3, false);

         try {
            if (var3.stackTop < 1) {
               throw new FrameException(decodeString(29949, 28615) + var2.typeIndex);
            }
         } catch (FrameException e) {
            throw unwrap(e);
         }

         var3.stackTypes[0] = mergeType(makeObjectType(var2.typeIndex), var3.stackTypes[0]);
         var2 = var2.next;
      }

   }

   private void applyStackTypes(BasicBlock var1, boolean var2) throws FrameException {
      int var3 = currentLocals.length;

      try {
         for(int var4 = 0; var4 < var3; ++var4) {
            var1.localTypes[var4] = mergeType(resolveEntry(currentLocals, var3, var4), var1.localTypes[var4]);
         }
      } catch (FrameException e) {
         throw unwrap(e);
      }

      if (var2) {
         int var6 = this.currentStackTop;

         try {
            for(int var5 = 0; var5 < var6; ++var5) {
               var1.stackTypes[var5] = mergeType(this.currentStack[var5], var1.stackTypes[var5]);
            }
         } catch (FrameException e) {
            throw unwrap(e);
         }
      }

   }

   private TypeEntry mergeType(TypeEntry var1, TypeEntry var2) throws FrameException {
      if (var1 == var2) {
         return var2;
      }

      if (!(var2 instanceof ObjectTypeEntry) && !(var2 instanceof UninitializedTypeEntry)) {
         if (!(var2 instanceof MergeableTypeEntry)) {
            throw new RuntimeException(decodeString(29950, -5386));
         } else {
            ((MergeableTypeEntry)var2).merge(var1);
            return var2;
         }
      } else {
         return var2;
      }
   }

   private void computeFrame(BasicBlock var1) throws FrameException {
      TypeEntry[] var2 = TypeEntry.newArray(this.currentStack.length);
      int var3 = this.currentStackTop;
      countMergedEntries(var3, this.currentStack, var2);
      this.computeLocals(var1, var3, var2);
   }

   private void computeFrameWithStack(BasicBlock var1, int var2) throws FrameException {
      TypeEntry[] var3 = TypeEntry.newArray(this.currentStack.length);
      var3[0] = this.makeObjectType(var2).resolve();
      this.computeLocals(var1, 1, var3);
   }

   private ObjectTypeEntry makeObjectType(int var1) {
      String var2;
      if (var1 == 0) {
         var2 = decodeString(29948, 30218);
      } else {
         var2 = this.channel.getClassName(var1);
      }

      return new ObjectTypeEntry(var2);
   }

   private void computeLocals(BasicBlock var1, int var2, TypeEntry[] var3) throws FrameException {
      TypeEntry[] var4 = TypeEntry.newArray(currentLocals.length);
      int var5 = countMergedEntries(currentLocals.length, currentLocals, var4);
      var1.setFrame(var2, var3, var5, var4);
   }

   protected static int countMergedEntries(int var0, TypeEntry[] var1, TypeEntry[] var2) {
      int var3 = -1;

      for(int var4 = 0; var4 < var0; ++var4) {
         TypeEntry var5 = resolveEntry(var1, var0, var4);
         var2[var4] = var5.resolve();
         if (var5 != TOP) {
            var3 = var5.isWide() ? var4 + 1 : var4;
         }
      }

      return var3 + 1;
   }

   protected static void copyTypes(int var0, TypeEntry[] var1, TypeEntry[] var2) {
      try {
         for(int var3 = 0; var3 < var0; ++var3) {
            var2[var3] = var1[var3];
         }
      } catch (RuntimeException e) {
         throw unwrap(e);
      }
   }

   private static TypeEntry resolveEntry(TypeEntry[] var0, int var1, int var2) {
      try {
         TypeEntry var3 = var0[var2];

         try {
            if (!var3.isWide() || var2 + 1 >= var1) {
               return var3;
            }
         } catch (RuntimeException e) {
            throw unwrap(e);
         }

         try {
            if (var0[var2 + 1] == TOP) {
               return var3;
            }
         } catch (RuntimeException e) {
            throw unwrap(e);
         }

         return TOP;
      } catch (RuntimeException e) {
         throw unwrap(e);
      }
   }

   private void finishBlocks(byte[] var1, BasicBlock[] var2) throws FrameException{
      BasicBlock[] var3 = var2;
      int var4 = var2.length;

      for(int var5 = 0; var5 < var4; ++var5) {
         BasicBlock var6 = var3[var5];
         if (!var6.hasFrame()) {
            this.emitBlockTail(var1, var6);
            BlockEdge var7 = var6.handlers;
            if (var7 != null) {
               BasicBlock var8 = var7.target;

               try {
                  if (!var8.hasFrame()) {
                     this.computeFrameWithStack(var8, var7.typeIndex);
                     this.emitBlockTail(var1, var8);
                     var8.incomingCount = 1;
                  }
               } catch (FrameException e) {
                  throw unwrap(e);
               }
            }
         }
      }

   }

   private void emitBlockTail(byte[] var1, BasicBlock var2) throws FrameException {
      int var3 = var2.position;
      int var4 = var2.codeLength - 3;

      try {
         if (var4 < 0) {
            if (var4 == -1) {
               var1[var3] = 0;
            }

            var1[var3 + var2.codeLength - 1] = -65;
            var2.incomingCount = 1;
            this.computeFrameWithStack(var2, 0);
         } else {
            var2.incomingCount = 0;

            for(int var5 = 0; var5 < var4; ++var5) {
               var1[var3 + var5] = 0;
            }

            var1[var3 + var4] = -89;
            ByteWriter.writeShort(-var4, var1, var3 + var4 + 1);
         }
      } catch (FrameException e) {
         throw unwrap(e);
      }

   }

   private void recordLocals(byte[] var1, BasicBlock[] var2) throws ConfigException, FrameException {
      ArrayList<Object> var3 = new ArrayList();
      int var4 = 0;
      BasicBlock[] var5 = var2;
      int var6 = var2.length;

      for(int var7 = 0; var7 < var6; ++var7) {
         BasicBlock var8 = var5[var7];
         if (var8.hasFrame()) {
            int var9 = var8.localTypes.length;

            int var10;
            for(var10 = 0; var10 < var9; ++var10) {
               var4 = var8.localTypes[var10].traverse(var3, var4, classPool);
            }

            var10 = var8.stackTop;

            for(int var11 = 0; var11 < var10; ++var11) {
               var4 = var8.stackTypes[var11].traverse(var3, var4, classPool);
            }
         }
      }

   }

   public OutputSink writeFrames(BasicBlock[] var1) {
      ByteArrayBuilder var2 = new ByteArrayBuilder(32);
      int var3 = var1.length;
      BasicBlock var4 = var1[0];
      int var5 = var4.codeLength;

      try {
         if (var4.incomingCount > 0) {
            var2.sameFrame(0);
            --var5;
         }
      } catch (RuntimeException e) {
         throw unwrap(e);
      }

      for(int var6 = 1; var6 < var3; ++var6) {
         BasicBlock var7 = var1[var6];
         if (this.isFrameNeeded(var7, var1[var6 - 1])) {
            var7.prepareFrame();
            this.emitTransition(var2, var7, computeDelta(var4.numLocals, var4.localTypes, var7.numLocals, var7.localTypes), var5, var4);
            var5 = var7.codeLength - 1;
            var4 = var7;
         } else if (var7.incomingCount == 0) {
            var2.sameFrame(var5);
            var5 = var7.codeLength - 1;
         } else {
            var5 += var7.codeLength;
         }
      }

      return var2.toSink(this.channel);
   }

   private boolean isFrameNeeded(BasicBlock var1, BasicBlock var2) {
      try {
         if (var1.incomingCount > 1) {
            return true;
         }
      } catch (RuntimeException e) {
         throw unwrap(e);
      }

      try {
         if (var1.incomingCount < 1) {
            return false;
         }
      } catch (RuntimeException e) {
         throw unwrap(e);
      }

      return var2.endsFlow;
   }

   private void emitTransition(ByteArrayBuilder var1, BasicBlock var2, int var3, int var4, BasicBlock var5) {
      TypeHint[] var6 = TypeEntry.getHints();
      int var7 = var2.stackTop;
      int var8;
      if (var6 == null) {
         // without hints only the full frame is written, its stack data sized by the stack
         var8 = var7;
      } else {
         if (var7 == 0) {
            if (var3 == 0) {
               var1.sameFrame(var4);
               return;
            }

            if (var3 < 0 && var3 >= -3) {
               var1.chopFrame(var4, -var3);
               return;
            }

            if (var3 > 0 && var3 <= 3) {
               int[] var9 = new int[var3];
               var1.appendFrame(var4, this.collectTypes(var2.numLocals - var5.numLocals, var5.numLocals, var9, var2.localTypes), var9);
               return;
            }
         } else if (var7 == 1 && var3 == 0) {
            TypeEntry var10 = var2.stackTypes[0];
            var1.sameLocals(var4, var10.getTag(), var10.getTypeData(this.channel));
            return;
         } else if (var7 == 2 && var3 == 0) {
            TypeEntry var11 = var2.stackTypes[0];
            if (var11.isWide()) {
               var1.sameLocals(var4, var11.getTag(), var11.getTypeData(this.channel));
               return;
            }
         }

         var8 = var7;
      }

      int[] var12 = new int[var8];
      int[] var13 = this.collectTypes(var7, 0, var12, var2.stackTypes);
      int[] var14 = new int[var2.numLocals];
      var1.fullFrame(var4, this.collectTypes(var2.numLocals, 0, var14, var2.localTypes), var14, var13, var12);
   }

   private int[] collectTypes(int var1, int var2, int[] var3, TypeEntry[] var4) {
      int var5 = countSlots(var4, var2, var2 + var1);
      Channel var7 = this.channel;
      int[] var6 = new int[var5];
      var5 = 0;

      for(int var8 = 0; var8 < var1; ++var8, ++var5) {
         TypeEntry var9 = var4[var2 + var8];

         try {
            var6[var5] = var9.getTag();
            var3[var5] = var9.getTypeData(var7);
            if (var9.isWide()) {
               ++var8;
            }
         } catch (RuntimeException e) {
            throw unwrap(e);
         }
      }

      return var6;
   }

   private static int computeDelta(int var1, TypeEntry[] var2, int var3, TypeEntry[] var4) {
      int var5 = var3 - var1;
      int var6;
      if (var5 > 0) {
         var6 = var1;
      } else {
         var6 = var3;
      }

      try {
         if (!typesMatch(var2, var4, var6)) {
            return -100;
         }
      } catch (RuntimeException e) {
         throw unwrap(e);
      }

      try {
         if (var5 > 0) {
            return countSlots(var4, var6, var3);
         }
      } catch (RuntimeException e) {
         throw unwrap(e);
      }

      return -countSlots(var2, var6, var1);
   }

   private static boolean typesMatch(TypeEntry[] var0, TypeEntry[] var1, int var2) {
      try {
         for(int var3 = 0; var3 < var2; ++var3) {
            if (!var0[var3].matches(var1[var3])) {
               return false;
            }
         }
      } catch (RuntimeException e) {
         throw unwrap(e);
      }

      return true;
   }

   private static int countSlots(TypeEntry[] var0, int var1, int var2) {
      int var3;
      TypeEntry var4;
      for(var3 = 0; var1 < var2; ++var3) {
         var4 = var0[var1++];

         try {
            if (var4.isWide()) {
               ++var1;
            }
         } catch (RuntimeException e) {
            throw unwrap(e);
         }
      }

      return var3;
   }

   public Block buildMapping(Channel var1, BasicBlock[] var2) {
      OutputBuffer var3 = new OutputBuffer();
      int var4 = var2.length;
      boolean[] var5 = new boolean[var4];
      BasicBlock var6 = var2[0];

      int var7;
      try {
         var5[0] = var6.incomingCount > 0;
         var7 = var5[0] ? 1 : 0;
      } catch (RuntimeException e) {
         throw unwrap(e);
      }

      for(int var8 = 1; var8 < var4; ++var8) {
         BasicBlock var9 = var2[var8];
         var5[var8] = this.isFrameNeeded(var9, var2[var8 - 1]) || var9.incomingCount == 0;
         if (var5[var8]) {
            var9.prepareFrame();
            ++var7;
         }
      }

      try {
         if (var7 == 0) {
            return null;
         }
      } catch (RuntimeException e) {
         throw unwrap(e);
      }

      var3.writeValue(var7);

      try {
         for(int var10 = 0; var10 < var4; ++var10) {
            if (var5[var10]) {
               this.recordFrame(var3, var1, var2[var10].position, var2[var10]);
            }
         }
      } catch (RuntimeException e) {
         throw unwrap(e);
      }

      return var3.toBlock(var1);
   }

   private void recordFrame(OutputBuffer var1, Channel var2, int var3, BasicBlock var4) {
      var1.writeValue(var3);
      this.recordTypes(var1, var2, var4.localTypes, var4.numLocals);
      this.recordTypes(var1, var2, var4.stackTypes, var4.stackTop);
   }

   private void recordTypes(OutputBuffer var1, Channel var2, TypeEntry[] var3, int var4) {
      int var5 = 0;

      for(int var6 = 0; var6 < var4; ++var6) {
         TypeEntry var7 = var3[var6];

         try {
            if (var7 != null && var7.isWide()) {
               ++var5;
               ++var6;
            }
         } catch (RuntimeException e) {
            throw unwrap(e);
         }
      }

      var1.writeValue(var4 - var5);

      for(int var8 = 0; var8 < var4; ++var8) {
         TypeEntry var9 = var3[var8];

         try {
            var1.writeType(var9.getTag(), var9.getTypeData(var2));
            if (var9.isWide()) {
               ++var8;
            }
         } catch (RuntimeException e) {
            throw unwrap(e);
         }
      }

   }
   private static <T extends Exception> T unwrap(T e) {
      return e;
   }
   private static final String[] encodedStrings;
   private static final String[] decodedStrings;

   // Builds the encoded string table from two packed blobs, each chunk prefixed by its length
   static {
      String[] strings = new String[4];
      int count = 0;
      String blob = "";
      int blobLength = blob.length();
      char chunkLength = '\u0012';
      int key = 85;
      boolean secondBlob = false;
      int pos = -1;

      while (blobLength > 0) {
         pos++;
         char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
         int k = 0;

         do {
            int mask;
            switch (k % 7) {
               case 0 -> mask = 68;
               case 1 -> mask = 13;
               case 2 -> mask = 14;
               case 3 -> mask = 33;
               case 4 -> mask = 49;
               case 5 -> mask = 116;
               default -> mask = 15;
            }
            chars[k] = (char) (chars[k] ^ (key ^ mask));
            k++;
         } while (k < chars.length);

         strings[count++] = new String(chars).intern();
         if ((pos += chunkLength) < blobLength) {
            chunkLength = blob.charAt(pos);
            continue;
         }

         if (secondBlob) {
            break;
         }

         secondBlob = true;
         blob = "";
         blobLength = blob.length();
         chunkLength = '\u0017';
         key = 86;
         pos = -1;
      }

      encodedStrings = strings;
      decodedStrings = new String[4];
   }
   private static String decodeString(int n, int seed) {
      int index = (n ^ 0x74FD) & 0xFFFF;
      if (encodedStrings[index] == null) {
         return "";
      }

      if (decodedStrings[index] == null) {
         char[] c = encodedStrings[index].toCharArray();

         int keyBase = 0;

         switch (c[0] & 0xFF) {
			case 0 -> keyBase = 183;
			case 1 -> keyBase = 232;
			case 2 -> keyBase = 68;
			case 3 -> keyBase = 51;
			case 4 -> keyBase = 105;
			case 5 -> keyBase = 143;
			case 6 -> keyBase = 211;
			case 7 -> keyBase = 57;
			case 8 -> keyBase = 131;
			case 9 -> keyBase = 62;
			case 10 -> keyBase = 181;
			case 11 -> keyBase = 42;
			case 12 -> keyBase = 167;
			case 13 -> keyBase = 100;
			case 14 -> keyBase = 69;
			case 15 -> keyBase = 242;
			case 16 -> keyBase = 216;
			case 17 -> keyBase = 176;
			case 18 -> keyBase = 133;
			case 19 -> keyBase = 79;
			case 20 -> keyBase = 212;
			case 21 -> keyBase = 237;
			case 22 -> keyBase = 4;
			case 23 -> keyBase = 134;
			case 24 -> keyBase = 198;
			case 25 -> keyBase = 239;
			case 26 -> keyBase = 26;
			case 27 -> keyBase = 213;
			case 28 -> keyBase = 118;
			case 29 -> keyBase = 203;
			case 30 -> keyBase = 236;
			case 31 -> keyBase = 29;
			case 32 -> keyBase = 142;
			case 33 -> keyBase = 229;
			case 34 -> keyBase = 200;
			case 35 -> keyBase = 125;
			case 36 -> keyBase = 170;
			case 37 -> keyBase = 25;
			case 38 -> keyBase = 45;
			case 39 -> keyBase = 121;
			case 40 -> keyBase = 215;
			case 41 -> keyBase = 221;
			case 42 -> keyBase = 91;
			case 43 -> keyBase = 128;
			case 44 -> keyBase = 132;
			case 45 -> keyBase = 11;
			case 46 -> keyBase = 219;
			case 47 -> keyBase = 168;
			case 48 -> keyBase = 233;
			case 49 -> keyBase = 43;
			case 50 -> keyBase = 93;
			case 51 -> keyBase = 119;
			case 52 -> keyBase = 18;
			case 53 -> keyBase = 31;
			case 54 -> keyBase = 185;
			case 55 -> keyBase = 245;
			case 56 -> keyBase = 35;
			case 57 -> keyBase = 126;
			case 58 -> keyBase = 33;
			case 59 -> keyBase = 163;
			case 60 -> keyBase = 66;
			case 61 -> keyBase = 95;
			case 62 -> keyBase = 137;
			case 63 -> keyBase = 76;
			case 64 -> keyBase = 73;
			case 65 -> keyBase = 106;
			case 66 -> keyBase = 187;
			case 67 -> keyBase = 179;
			case 68 -> keyBase = 188;
			case 69 -> keyBase = 177;
			case 70 -> keyBase = 171;
			case 71 -> keyBase = 218;
			case 72 -> keyBase = 182;
			case 73 -> keyBase = 28;
			case 74 -> keyBase = 199;
			case 75 -> keyBase = 63;
			case 76 -> keyBase = 231;
			case 77 -> keyBase = 77;
			case 78 -> keyBase = 162;
			case 79 -> keyBase = 151;
			case 80 -> keyBase = 89;
			case 81 -> keyBase = 60;
			case 82 -> keyBase = 238;
			case 83 -> keyBase = 12;
			case 84 -> keyBase = 72;
			case 85 -> keyBase = 58;
			case 86 -> keyBase = 208;
			case 87 -> keyBase = 94;
			case 88 -> keyBase = 53;
			case 89 -> keyBase = 82;
			case 90 -> keyBase = 155;
			case 91 -> keyBase = 141;
			case 92 -> keyBase = 153;
			case 93 -> keyBase = 96;
			case 94 -> keyBase = 102;
			case 95 -> keyBase = 173;
			case 96 -> keyBase = 253;
			case 97 -> keyBase = 240;
			case 98 -> keyBase = 92;
			case 99 -> keyBase = 15;
			case 100 -> keyBase = 20;
			case 101 -> keyBase = 235;
			case 102 -> keyBase = 172;
			case 103 -> keyBase = 103;
			case 104 -> keyBase = 116;
			case 105 -> keyBase = 5;
			case 106 -> keyBase = 152;
			case 107 -> keyBase = 59;
			case 108 -> keyBase = 90;
			case 109 -> keyBase = 75;
			case 110 -> keyBase = 154;
			case 111 -> keyBase = 101;
			case 112 -> keyBase = 37;
			case 113 -> keyBase = 228;
			case 114 -> keyBase = 226;
			case 115 -> keyBase = 108;
			case 116 -> keyBase = 112;
			case 117 -> keyBase = 210;
			case 118 -> keyBase = 54;
			case 119 -> keyBase = 184;
			case 120 -> keyBase = 196;
			case 121 -> keyBase = 10;
			case 122 -> keyBase = 207;
			case 123 -> keyBase = 41;
			case 124 -> keyBase = 186;
			case 125 -> keyBase = 145;
			case 126 -> keyBase = 166;
			case 127 -> keyBase = 180;
			case 128 -> keyBase = 14;
			case 129 -> keyBase = 87;
			case 130 -> keyBase = 34;
			case 131 -> keyBase = 111;
			case 132 -> keyBase = 3;
			case 133 -> keyBase = 191;
			case 134 -> keyBase = 17;
			case 135 -> keyBase = 30;
			case 136 -> keyBase = 254;
			case 137 -> keyBase = 146;
			case 138 -> keyBase = 157;
			case 139 -> keyBase = 27;
			case 140 -> keyBase = 19;
			case 141 -> keyBase = 247;
			case 142 -> keyBase = 230;
			case 143 -> keyBase = 202;
			case 144 -> keyBase = 206;
			case 145 -> keyBase = 174;
			case 146 -> keyBase = 46;
			case 147 -> keyBase = 110;
			case 148 -> keyBase = 178;
			case 149 -> keyBase = 251;
			case 150 -> keyBase = 6;
			case 151 -> keyBase = 8;
			case 152 -> keyBase = 0;
			case 153 -> keyBase = 44;
			case 154 -> keyBase = 165;
			case 155 -> keyBase = 9;
			case 156 -> keyBase = 67;
			case 157 -> keyBase = 83;
			case 158 -> keyBase = 164;
			case 159 -> keyBase = 1;
			case 160 -> keyBase = 13;
			case 161 -> keyBase = 117;
			case 162 -> keyBase = 2;
			case 163 -> keyBase = 249;
			case 164 -> keyBase = 144;
			case 165 -> keyBase = 49;
			case 166 -> keyBase = 159;
			case 167 -> keyBase = 161;
			case 168 -> keyBase = 64;
			case 169 -> keyBase = 47;
			case 170 -> keyBase = 209;
			case 171 -> keyBase = 7;
			case 172 -> keyBase = 225;
			case 173 -> keyBase = 24;
			case 174 -> keyBase = 61;
			case 175 -> keyBase = 190;
			case 176 -> keyBase = 201;
			case 177 -> keyBase = 81;
			case 178 -> keyBase = 204;
			case 179 -> keyBase = 56;
			case 180 -> keyBase = 160;
			case 181 -> keyBase = 149;
			case 182 -> keyBase = 115;
			case 183 -> keyBase = 39;
			case 184 -> keyBase = 192;
			case 185 -> keyBase = 78;
			case 186 -> keyBase = 65;
			case 187 -> keyBase = 52;
			case 188 -> keyBase = 139;
			case 189 -> keyBase = 36;
			case 190 -> keyBase = 241;
			case 191 -> keyBase = 147;
			case 192 -> keyBase = 195;
			case 193 -> keyBase = 32;
			case 194 -> keyBase = 169;
			case 195 -> keyBase = 74;
			case 196 -> keyBase = 255;
			case 197 -> keyBase = 246;
			case 198 -> keyBase = 16;
			case 199 -> keyBase = 248;
			case 200 -> keyBase = 223;
			case 201 -> keyBase = 140;
			case 202 -> keyBase = 70;
			case 203 -> keyBase = 104;
			case 204 -> keyBase = 124;
			case 205 -> keyBase = 130;
			case 206 -> keyBase = 222;
			case 207 -> keyBase = 220;
			case 208 -> keyBase = 80;
			case 209 -> keyBase = 21;
			case 210 -> keyBase = 84;
			case 211 -> keyBase = 227;
			case 212 -> keyBase = 85;
			case 213 -> keyBase = 38;
			case 214 -> keyBase = 150;
			case 215 -> keyBase = 214;
			case 216 -> keyBase = 244;
			case 217 -> keyBase = 217;
			case 218 -> keyBase = 99;
			case 219 -> keyBase = 71;
			case 220 -> keyBase = 194;
			case 221 -> keyBase = 252;
			case 222 -> keyBase = 98;
			case 223 -> keyBase = 189;
			case 224 -> keyBase = 205;
			case 225 -> keyBase = 158;
			case 226 -> keyBase = 156;
			case 227 -> keyBase = 129;
			case 228 -> keyBase = 86;
			case 229 -> keyBase = 136;
			case 230 -> keyBase = 193;
			case 231 -> keyBase = 197;
			case 232 -> keyBase = 109;
			case 233 -> keyBase = 120;
			case 234 -> keyBase = 224;
			case 235 -> keyBase = 23;
			case 236 -> keyBase = 175;
			case 237 -> keyBase = 123;
			case 238 -> keyBase = 135;
			case 239 -> keyBase = 107;
			case 240 -> keyBase = 243;
			case 241 -> keyBase = 250;
			case 242 -> keyBase = 114;
			case 243 -> keyBase = 138;
			case 244 -> keyBase = 127;
			case 245 -> keyBase = 48;
			case 246 -> keyBase = 113;
			case 247 -> keyBase = 97;
			case 248 -> keyBase = 50;
			case 249 -> keyBase = 88;
			case 250 -> keyBase = 122;
			case 251 -> keyBase = 55;
			case 252 -> keyBase = 22;
			case 253 -> keyBase = 148;
			case 254 -> keyBase = 234;
			default -> keyBase = 40;
		}
         int key0 = ((seed & 0xFF) - keyBase) & 0xFF;
         int key1 = (((seed & 0xFFFF) >>> 8) - keyBase) & 0xFF;

         // Even and odd positions each use their own rolling key
         for (int i = 0; i < c.length; i++) {
            if (i % 2 == 0) {
               c[i] = (char) (c[i] ^ key0);
               key0 = ((key0 >>> 3 | key0 << 5) ^ c[i]) & 0xFF;
            } else {
               c[i] = (char) (c[i] ^ key1);
               key1 = ((key1 >>> 3 | key1 << 5) ^ c[i]) & 0xFF;
            }
         }

         decodedStrings[index] = new String(c).intern();
      }

      return decodedStrings[index];
   }
}
