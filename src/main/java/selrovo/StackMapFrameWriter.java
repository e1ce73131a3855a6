/*
 * Computes stack map frames for a method's bytecode and encodes them. buildCode and buildFrames
 * split the code into blocks and run resolveJumps, which walks from the entry block. The walk
 * carries the current local and stack types along each exit and exception edge, giving a frame to
 * each block on first arrival and merging into that frame on later arrivals. Blocks the walk never
 * reaches are overwritten with filler bytes. writeFrames or buildMapping then read each block's
 * frame and incomingCount, so resolveJumps must finish first. The current stack, stack top and
 * locals are base-class fields that each emitBlock overwrites.
 */
package selrovo;

import java.util.ArrayList;

public class StackMapFrameWriter extends CodeWriterBase {
   /**
    * Returns null when the method has no code attribute, when block parsing throws ParseException,
    * or when it yields no blocks. Otherwise it resolves frames and encodes them as compact
    * per-block deltas.
    */
   public static OutputSink buildCode(ClassPool pool, MethodContext method) throws FrameException {
      CodeAttribute code = method.getCodeAttribute();
      if (code == null) {
         return null;
      } else {
         BasicBlock[] blocks;
         try {
            blocks = BasicBlock.makeBlocks(method, code, true);
         } catch (ParseException e) {
            return null;
         }

         if (blocks == null) {
            return null;
         } else {
            StackMapFrameWriter writer = new StackMapFrameWriter(pool, method, code);

            try {
               writer.resolveJumps(blocks, code.getCode());
            } catch (FrameException e) {
               // The FrameException is rethrown wrapped with the method, so the failure names
               // which method it came from.
               throw new FrameException(method, e);
            }
            return writer.writeFrames(blocks);
         }
      }
   }

   /**
    * Follows the same steps and null cases as buildCode. It then returns buildMapping's output,
    * which records every frame in full at its absolute offset instead of as deltas.
    */
   public static Block buildFrames(ClassPool pool, MethodContext method) throws FrameException {
      CodeAttribute code = method.getCodeAttribute();
      if (code == null) {
         return null;
      } else {
         BasicBlock[] blocks;
         try {
            blocks = BasicBlock.makeBlocks(method, code, true);
         } catch (ParseException e) {
            return null;
         }

         if (blocks == null) {
            return null;
         } else {
            StackMapFrameWriter writer = new StackMapFrameWriter(pool, method, code);

            try {
               writer.resolveJumps(blocks, code.getCode());
            } catch (FrameException e) {
               throw new FrameException(method, e);
            }
            return writer.buildMapping(method.getChannel(), blocks);
         }
      }
   }

   /**
    * Sizes the writer from the code attribute's max stack and max locals, and passes the return
    * type parsed from the method descriptor.
    */
   public StackMapFrameWriter(ClassPool pool, MethodContext method, CodeAttribute code) {
      super(pool, method.getChannel(), code.getMaxStack(), code.getMaxLocals(), BasicBlock.getReturnType(method.getDescriptor()));
   }

   /**
    * Used by the recursive walk to visit a newly reached block through a fresh writer built from
    * this one.
    */
   protected StackMapFrameWriter(StackMapFrameWriter other) {
      super(other);
   }

   /**
    * Order matters. The walk from blocks[0] must come first so that finishBlocks can tell which
    * blocks never got a frame. recordLocals runs last over the final frames, and a ConfigException
    * from it becomes a FrameException.
    */
   void resolveJumps(BasicBlock[] blocks, byte[] code) throws FrameException {
      this.emitBlock(code, blocks[0]);
      this.finishBlocks(code, blocks);

      try {
         this.recordLocals(code, blocks);
      } catch (ConfigException e) {
         throw new FrameException(decodeString(29951, 25536), e);
      }
   }

   /**
    * Loads the block's recorded frame as the current state, then steps through its instructions,
    * updating that state. Handler edges are merged before the first instruction and again after
    * each one, so every handler target sees each intermediate set of locals.
    */
   private void emitBlock(byte[] code, BasicBlock block) throws FrameException{
      copyTypes(block.stackTop, block.stackTypes, this.currentStack);
      currentStackTop = block.stackTop;
      copyTypes(block.localTypes.length, block.localTypes, currentLocals);
      this.emitEdges(code, block.handlers);
      int pos = block.position;
      int end = pos + block.codeLength;

      while (pos < end) {
         // processInstruction returns the length of the instruction it consumed, which advances
         // pos to the next instruction.
         pos += this.processInstruction(pos, code);
         this.emitEdges(code, block.handlers);
      }

      if (block.exits != null) {
         for(int i = 0; i < block.exits.length; ++i) {
            BasicBlock exit = block.exits[i];

            try {
               // An exit that already has a frame gets the current locals and stack merged in and
               // is not walked again. This stops loops from recursing forever.
               if (exit.hasFrame()) {
                  this.applyStackTypes(exit, true);
                  continue;
               }
            } catch (FrameException e) {
               throw unwrap(e);
            }

            // On first arrival the exit's frame is built from the current stack and locals, and
            // then the exit is walked with a fresh writer.
            this.computeFrame(exit);
            (new StackMapFrameWriter(this)).emitBlock(code, exit);
         }
      }
   }

   /**
    * Walks the linked list of handler edges. An unvisited target gets a frame holding the current
    * locals plus one stack entry of the caught class, and is then walked.
    */
   private void emitEdges(byte[] code, BlockEdge edge) throws FrameException {
      while(edge != null) {
         BasicBlock target = edge.target;

         try {
            if (!target.hasFrame()) {
               this.computeFrameWithStack(target, edge.typeIndex);
               (new StackMapFrameWriter(this)).emitBlock(code, target);
               edge = edge.next;
               continue;
            }
         } catch (FrameException e) {
            throw unwrap(e);
         }

         // For a target that already has a frame, only the locals are merged here. The handler
         // stack always starts with just the caught object, so the current operand stack does not
         // apply.
         this.applyStackTypes(target, false);

         try {
            // A visited handler target must have at least one stack slot to hold the caught type.
            // Otherwise the edge's typeIndex goes into the error message.
            if (target.stackTop < 1) {
               throw new FrameException(decodeString(29949, 28615) + edge.typeIndex);
            }
         } catch (FrameException e) {
            throw unwrap(e);
         }

         // Slot 0 is merged with the caught class of this edge. When several edges reach one
         // handler, their caught types all pass through mergeType.
         target.stackTypes[0] = mergeType(makeObjectType(edge.typeIndex), target.stackTypes[0]);
         edge = edge.next;
      }

   }

   /**
    * Merges the current locals slot by slot into the block's frame, passing each through
    * resolveEntry so that a wide type with a broken second slot counts as TOP. The stack is merged
    * only when withStack is true, and only up to currentStackTop entries.
    */
   private void applyStackTypes(BasicBlock block, boolean withStack) throws FrameException {
      int numLocals = currentLocals.length;

      try {
         for(int i = 0; i < numLocals; ++i) {
            block.localTypes[i] = mergeType(resolveEntry(currentLocals, numLocals, i), block.localTypes[i]);
         }
      } catch (FrameException e) {
         throw unwrap(e);
      }

      if (withStack) {
         int stackTop = this.currentStackTop;

         try {
            for(int i = 0; i < stackTop; ++i) {
               block.stackTypes[i] = mergeType(this.currentStack[i], block.stackTypes[i]);
            }
         } catch (FrameException e) {
            throw unwrap(e);
         }
      }

   }

   /**
    * The same reference returns at once. An object or uninitialized target is kept as it is and
    * ignores the source. A mergeable target absorbs the source in place. Any other kind of target
    * throws a RuntimeException.
    */
   private TypeEntry mergeType(TypeEntry source, TypeEntry target) throws FrameException {
      if (source == target) {
         return target;
      }

      if (!(target instanceof ObjectTypeEntry) && !(target instanceof UninitializedTypeEntry)) {
         if (!(target instanceof MergeableTypeEntry)) {
            throw new RuntimeException(decodeString(29950, -5386));
         } else {
            ((MergeableTypeEntry)target).merge(source);
            return target;
         }
      } else {
         return target;
      }
   }

   /**
    * Copies the current stack into a new array, resolving each entry, and stores it as the block's
    * frame together with the current locals.
    */
   private void computeFrame(BasicBlock block) throws FrameException {
      TypeEntry[] stack = TypeEntry.newArray(this.currentStack.length);
      int stackTop = this.currentStackTop;
      countMergedEntries(stackTop, this.currentStack, stack);
      this.computeLocals(block, stackTop, stack);
   }

   /**
    * Builds a frame whose stack is only the object type for classIndex. The locals come from the
    * current state.
    */
   private void computeFrameWithStack(BasicBlock block, int classIndex) throws FrameException {
      TypeEntry[] stack = TypeEntry.newArray(this.currentStack.length);
      stack[0] = this.makeObjectType(classIndex).resolve();
      this.computeLocals(block, 1, stack);
   }

   private ObjectTypeEntry makeObjectType(int classIndex) {
      String name;
      // Index 0 takes a fixed class name from the string table instead of a lookup through the
      // channel.
      if (classIndex == 0) {
         name = decodeString(29948, 30218);
      } else {
         name = this.channel.getClassName(classIndex);
      }

      return new ObjectTypeEntry(name);
   }

   /**
    * numLocals is the length up to the last non-TOP slot, so trailing TOP slots are trimmed from
    * the stored frame.
    */
   private void computeLocals(BasicBlock block, int stackTop, TypeEntry[] stack) throws FrameException {
      TypeEntry[] locals = TypeEntry.newArray(currentLocals.length);
      int numLocals = countMergedEntries(currentLocals.length, currentLocals, locals);
      block.setFrame(stackTop, stack, numLocals, locals);
   }

   /**
    * Copies resolved entries into merged and returns one past the last slot that is not TOP. A
    * wide type also counts its second slot. Example: int, long, TOP, TOP yields 0 for int, then 2
    * for the long at index 1, and the function returns 3.
    */
   protected static int countMergedEntries(int count, TypeEntry[] types, TypeEntry[] merged) {
      int last = -1;

      for(int i = 0; i < count; ++i) {
         TypeEntry type = resolveEntry(types, count, i);
         merged[i] = type.resolve();
         if (type != TOP) {
            last = type.isWide() ? i + 1 : i;
         }
      }

      return last + 1;
   }

   protected static void copyTypes(int count, TypeEntry[] from, TypeEntry[] to) {
      try {
         for(int i = 0; i < count; ++i) {
            to[i] = from[i];
         }
      } catch (RuntimeException e) {
         throw unwrap(e);
      }
   }

   /**
    * A wide entry stands only when its next slot is TOP, or when it sits in the last slot.
    * Example: a long at index 1 with types[2] set to int resolves to TOP.
    */
   private static TypeEntry resolveEntry(TypeEntry[] types, int count, int index) {
      try {
         TypeEntry type = types[index];

         try {
            if (!type.isWide() || index + 1 >= count) {
               return type;
            }
         } catch (RuntimeException e) {
            throw unwrap(e);
         }

         try {
            if (types[index + 1] == TOP) {
               return type;
            }
         } catch (RuntimeException e) {
            throw unwrap(e);
         }

         return TOP;
      } catch (RuntimeException e) {
         throw unwrap(e);
      }
   }

   /**
    * Handles only blocks that still lack a frame after the walk from the entry block. Each one is
    * overwritten with filler, and so is the first handler it points to, if that handler also has
    * no frame.
    */
   private void finishBlocks(byte[] code, BasicBlock[] blocks) throws FrameException{
      int count = blocks.length;

      for(int i = 0; i < count; ++i) {
         BasicBlock block = blocks[i];
         if (!block.hasFrame()) {
            this.emitBlockTail(code, block);
            BlockEdge handler = block.handlers;
            if (handler != null) {
               BasicBlock target = handler.target;

               try {
                  if (!target.hasFrame()) {
                     this.computeFrameWithStack(target, handler.typeIndex);
                     this.emitBlockTail(code, target);
                     // Set after emitBlockTail, because emitBlockTail may store 0 for a handler
                     // three bytes or longer. Forcing 1 here marks the handler as reached.
                     target.incomingCount = 1;
                  }
               } catch (FrameException e) {
                  throw unwrap(e);
               }
            }
         }
      }

   }

   /**
    * Blocks shorter than three bytes become an optional nop followed by athrow (0xBF), and get a
    * frame with one object on the stack for athrow to consume. Longer blocks become nops and then
    * a goto (0xA7) back to the block's start. Example: length 5 gives nop, nop, goto with offset
    * -2, which lands at pos.
    */
   private void emitBlockTail(byte[] code, BasicBlock block) throws FrameException {
      int pos = block.position;
      int nops = block.codeLength - 3;

      try {
         if (nops < 0) {
            if (nops == -1) {
               code[pos] = 0;
            }

            code[pos + block.codeLength - 1] = -65;
            block.incomingCount = 1;
            this.computeFrameWithStack(block, 0);
         } else {
            // An incomingCount of 0 marks the block as a goto filler. writeFrames and buildMapping
            // then give it a frame of its own.
            block.incomingCount = 0;

            for(int i = 0; i < nops; ++i) {
               code[pos + i] = 0;
            }

            code[pos + nops] = -89;
            ByteWriter.writeShort(-nops, code, pos + nops + 1);
         }
      } catch (FrameException e) {
         throw unwrap(e);
      }

   }

   /**
    * Calls traverse on every local and every stack entry of each block that has a frame, passing
    * classPool. The running count returned by each call is threaded into the next.
    */
   private void recordLocals(byte[] code, BasicBlock[] blocks) throws ConfigException, FrameException {
      ArrayList<Object> list = new ArrayList();
      int count = 0;
      int numBlocks = blocks.length;

      for(int i = 0; i < numBlocks; ++i) {
         BasicBlock block = blocks[i];
         if (block.hasFrame()) {
            int numLocals = block.localTypes.length;

            for(int j = 0; j < numLocals; ++j) {
               count = block.localTypes[j].traverse(list, count, classPool);
            }

            int stackTop = block.stackTop;

            for(int k = 0; k < stackTop; ++k) {
               count = block.stackTypes[k].traverse(list, count, classPool);
            }
         }
      }

   }

   /**
    * Encodes frames as offset deltas. offsetDelta accumulates the lengths of blocks that do not
    * need a frame. After a frame is emitted it restarts at codeLength - 1, because each later
    * delta counts from the previous frame's offset plus one.
    */
   public OutputSink writeFrames(BasicBlock[] blocks) {
      ByteArrayBuilder out = new ByteArrayBuilder(32);
      int count = blocks.length;
      BasicBlock last = blocks[0];
      int offsetDelta = last.codeLength;

      try {
         // If something jumps to the entry block, a same frame goes at offset 0 and the first
         // delta drops by one. Example: an entry block of length 10 then gives the next frame a
         // delta of 9 instead of 10.
         if (last.incomingCount > 0) {
            out.sameFrame(0);
            --offsetDelta;
         }
      } catch (RuntimeException e) {
         throw unwrap(e);
      }

      for(int i = 1; i < count; ++i) {
         BasicBlock block = blocks[i];
         if (this.isFrameNeeded(block, blocks[i - 1])) {
            block.prepareFrame();
            // Locals are compared against the last emitted frame, not against the previous block,
            // because frames build on the prior frame.
            this.emitTransition(out, block, computeDelta(last.numLocals, last.localTypes, block.numLocals, block.localTypes), offsetDelta, last);
            offsetDelta = block.codeLength - 1;
            last = block;
         } else if (block.incomingCount == 0) {
            out.sameFrame(offsetDelta);
            offsetDelta = block.codeLength - 1;
         } else {
            offsetDelta += block.codeLength;
         }
      }

      return out.toSink(this.channel);
   }

   /**
    * More than one incoming edge always needs a frame, and zero never does here. Exactly one needs
    * a frame only when the previous block has endsFlow set.
    */
   private boolean isFrameNeeded(BasicBlock block, BasicBlock previous) {
      try {
         if (block.incomingCount > 1) {
            return true;
         }
      } catch (RuntimeException e) {
         throw unwrap(e);
      }

      try {
         if (block.incomingCount < 1) {
            return false;
         }
      } catch (RuntimeException e) {
         throw unwrap(e);
      }

      return previous.endsFlow;
   }

   /**
    * Chooses the smallest encoding that fits. These are: a same frame, a chop or append of 1 to 3
    * items, or same locals with one stack item. A two-slot stack counts as one item when its
    * bottom entry is wide. Every other case, including a localDelta of -100, falls through to a
    * full frame.
    */
   private void emitTransition(ByteArrayBuilder out, BasicBlock block, int localDelta, int offsetDelta, BasicBlock previous) {
      TypeHint[] hints = TypeEntry.getHints();
      int stackTop = block.stackTop;
      int stackDataSize;
      if (hints == null) {
         // without hints only the full frame is written, its stack data sized by the stack
         stackDataSize = stackTop;
      } else {
         if (stackTop == 0) {
            if (localDelta == 0) {
               out.sameFrame(offsetDelta);
               return;
            }

            if (localDelta < 0 && localDelta >= -3) {
               out.chopFrame(offsetDelta, -localDelta);
               return;
            }

            if (localDelta > 0 && localDelta <= 3) {
               int[] data = new int[localDelta];
               // The slot count covers the new locals from previous.numLocals onward. data has
               // localDelta entries because collectTypes writes one entry per item, not per slot.
               out.appendFrame(offsetDelta, this.collectTypes(block.numLocals - previous.numLocals, previous.numLocals, data, block.localTypes), data);
               return;
            }
         } else if (stackTop == 1 && localDelta == 0) {
            TypeEntry top = block.stackTypes[0];
            out.sameLocals(offsetDelta, top.getTag(), top.getTypeData(this.channel));
            return;
         } else if (stackTop == 2 && localDelta == 0) {
            TypeEntry top = block.stackTypes[0];
            if (top.isWide()) {
               out.sameLocals(offsetDelta, top.getTag(), top.getTypeData(this.channel));
               return;
            }
         }

         stackDataSize = stackTop;
      }

      int[] stackData = new int[stackDataSize];
      int[] stackTags = this.collectTypes(stackTop, 0, stackData, block.stackTypes);
      int[] localData = new int[block.numLocals];
      out.fullFrame(offsetDelta, this.collectTypes(block.numLocals, 0, localData, block.localTypes), localData, stackTags, stackData);
   }

   /**
    * Writes one tag and one data value per item. The second slot of a wide type is skipped, so the
    * tags array is sized by countSlots rather than by count.
    */
   private int[] collectTypes(int count, int start, int[] data, TypeEntry[] types) {
      int[] tags = new int[countSlots(types, start, start + count)];
      int entry = 0;

      for(int i = 0; i < count; ++i, ++entry) {
         TypeEntry type = types[start + i];

         try {
            tags[entry] = type.getTag();
            data[entry] = type.getTypeData(this.channel);
            if (type.isWide()) {
               ++i;
            }
         } catch (RuntimeException e) {
            throw unwrap(e);
         }
      }

      return tags;
   }

   /**
    * Compares the shared prefix of slots. A mismatch returns -100, a value outside the chop and
    * append range. Otherwise it returns the number of added items as a positive value, or removed
    * items as a negative one. Example: old int, int and new int, int, long, TOP give +1.
    */
   private static int computeDelta(int oldCount, TypeEntry[] oldTypes, int newCount, TypeEntry[] newTypes) {
      int diff = newCount - oldCount;
      int common;
      if (diff > 0) {
         common = oldCount;
      } else {
         common = newCount;
      }

      try {
         if (!typesMatch(oldTypes, newTypes, common)) {
            return -100;
         }
      } catch (RuntimeException e) {
         throw unwrap(e);
      }

      try {
         if (diff > 0) {
            return countSlots(newTypes, common, newCount);
         }
      } catch (RuntimeException e) {
         throw unwrap(e);
      }

      return -countSlots(oldTypes, common, oldCount);
   }

   private static boolean typesMatch(TypeEntry[] a, TypeEntry[] b, int count) {
      try {
         for(int i = 0; i < count; ++i) {
            if (!a[i].matches(b[i])) {
               return false;
            }
         }
      } catch (RuntimeException e) {
         throw unwrap(e);
      }

      return true;
   }

   /**
    * Counts items between pos and end, where a wide type and its following slot count once.
    */
   private static int countSlots(TypeEntry[] types, int pos, int end) {
      int count;
      TypeEntry type;
      for(count = 0; pos < end; ++count) {
         type = types[pos++];

         try {
            if (type.isWide()) {
               ++pos;
            }
         } catch (RuntimeException e) {
            throw unwrap(e);
         }
      }

      return count;
   }

   /**
    * Writes a frame count and then, for each framed block, its absolute position, its locals and
    * its stack. Returns null when no block needs a frame.
    */
   public Block buildMapping(Channel pool, BasicBlock[] blocks) {
      OutputBuffer out = new OutputBuffer();
      int count = blocks.length;
      boolean[] hasFrame = new boolean[count];
      BasicBlock first = blocks[0];

      int frameCount;
      try {
         hasFrame[0] = first.incomingCount > 0;
         frameCount = hasFrame[0] ? 1 : 0;
      } catch (RuntimeException e) {
         throw unwrap(e);
      }

      for(int i = 1; i < count; ++i) {
         BasicBlock block = blocks[i];
         // Unlike writeFrames, a block with incomingCount 0 is simply included here as a full
         // record.
         hasFrame[i] = this.isFrameNeeded(block, blocks[i - 1]) || block.incomingCount == 0;
         if (hasFrame[i]) {
            block.prepareFrame();
            ++frameCount;
         }
      }

      try {
         if (frameCount == 0) {
            return null;
         }
      } catch (RuntimeException e) {
         throw unwrap(e);
      }

      out.writeValue(frameCount);

      try {
         for(int i = 0; i < count; ++i) {
            if (hasFrame[i]) {
               this.recordFrame(out, pool, blocks[i].position, blocks[i]);
            }
         }
      } catch (RuntimeException e) {
         throw unwrap(e);
      }

      return out.toBlock(pool);
   }

   private void recordFrame(OutputBuffer out, Channel pool, int offset, BasicBlock block) {
      out.writeValue(offset);
      this.recordTypes(out, pool, block.localTypes, block.numLocals);
      this.recordTypes(out, pool, block.stackTypes, block.stackTop);
   }

   /**
    * The first pass counts wide entries so that the item count is written before the items
    * themselves. Example: three slots int, long, TOP give a count of 2.
    */
   private void recordTypes(OutputBuffer out, Channel pool, TypeEntry[] types, int count) {
      int wide = 0;

      for(int i = 0; i < count; ++i) {
         TypeEntry type = types[i];

         try {
            if (type != null && type.isWide()) {
               ++wide;
               ++i;
            }
         } catch (RuntimeException e) {
            throw unwrap(e);
         }
      }

      out.writeValue(count - wide);

      for(int i = 0; i < count; ++i) {
         TypeEntry type = types[i];

         try {
            out.writeType(type.getTag(), type.getTypeData(pool));
            if (type.isWide()) {
               ++i;
            }
         } catch (RuntimeException e) {
            throw unwrap(e);
         }
      }

   }
   /**
    * Returns its argument unchanged. Each catch that rethrows through it throws the same exception
    * object.
    */
   private static <T extends Exception> T unwrap(T e) {
      return e;
   }
   /**
    * Holds the table of encoded strings, filled by the static initializer.
    */
   private static final String[] encodedStrings;
   /**
    * Caches each string after decodeString first decodes it, and shares its indices with
    * encodedStrings.
    */
   private static final String[] decodedStrings;

   // Builds the encoded string table from two packed blobs, each chunk prefixed by its length
   static {
      // The table holds four strings, matching the indices decodeString can reach from the values
      // passed in this class.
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
         // pos first points at a length character and is then advanced past it, so substring takes
         // the chunkLength characters that follow.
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
            // Each character is XORed with key XOR a mask that cycles through seven values by
            // position within the chunk.
            chars[k] = (char) (chars[k] ^ (key ^ mask));
            k++;
         } while (k < chars.length);

         strings[count++] = new String(chars).intern();
         // After a chunk, the next character, if any, gives the length of the following chunk.
         // When the blob runs out, the second blob is set up with its own key and first length,
         // and the loop ends after that blob.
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
      // The argument XOR 0x74FD gives the table index. The values 29948 to 29951 used in this
      // class map to indices 1, 0, 3 and 2.
      int index = (n ^ 0x74FD) & 0xFFFF;
      if (encodedStrings[index] == null) {
         return "";
      }

      if (decodedStrings[index] == null) {
         char[] c = encodedStrings[index].toCharArray();

         int keyBase = 0;

         // The low byte of the first encoded character selects keyBase from a fixed table, and 255
         // takes the default.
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
         // The seed's low byte and its second byte, each minus keyBase and masked to eight bits,
         // give the starting keys for even and odd positions.
         int key0 = ((seed & 0xFF) - keyBase) & 0xFF;
         int key1 = (((seed & 0xFFFF) >>> 8) - keyBase) & 0xFF;

         // Even and odd positions each use their own rolling key
         for (int i = 0; i < c.length; i++) {
            if (i % 2 == 0) {
               c[i] = (char) (c[i] ^ key0);
               // The next key is the current key rotated right by three bits within eight bits,
               // XORed with the character just decoded. Each character therefore depends on all
               // earlier ones at the same parity.
               key0 = ((key0 >>> 3 | key0 << 5) ^ c[i]) & 0xFF;
            } else {
               c[i] = (char) (c[i] ^ key1);
               key1 = ((key1 >>> 3 | key1 << 5) ^ c[i]) & 0xFF;
            }
         }

         // The result is interned and cached, so later calls with the same index skip decoding.
         decodedStrings[index] = new String(c).intern();
      }

      return decodedStrings[index];
   }
}
