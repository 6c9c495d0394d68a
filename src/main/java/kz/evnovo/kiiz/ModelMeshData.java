/*
 * Reads a gzip-compressed mesh of 44-byte vertex records, one at a time. After the header there
 * are either the records themselves, or, when the first int is -1, a real count, a dictionary
 * size, that many records and one int index per vertex. next hands back one shared buffer over the
 * current record, and finish checks that every vertex was read and the stream is at its end.
 */
package kz.evnovo.kiiz;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.zip.GZIPInputStream;

final class ModelMeshData implements AutoCloseable {

   static final int STRIDE = 44;
   static final int INDEXED = -1;
   static final int MAX_VERTICES = 3_000_000;

   final DataInputStream input;
   final int count;
   private final byte[] dictionary;
   private final byte[] record = new byte[STRIDE];
   private final ByteBuffer vertex = ByteBuffer.wrap(record);
   private int remaining;

   ModelMeshData(InputStream resource) throws IOException {

      input = new DataInputStream(new BufferedInputStream(new GZIPInputStream(resource)));
      int first = input.readInt();
      count = first == INDEXED ? input.readInt() : first;
      // The count must be a multiple of 3 between 3 and 3,000,000, so a mesh always holds whole
      // triangles.
      if (count < 3 || count > MAX_VERTICES || count % 3 != 0) throw new IOException("Invalid model vertex count: " + count);

      remaining = count;
      if (first == INDEXED) {

         int unique = input.readInt();
         if (unique < 1 || unique > count) throw new IOException("Invalid model dictionary size");
         // multiplyExact throws instead of wrapping if size times 44 overflows int.
         dictionary = new byte[Math.multiplyExact(unique, STRIDE)];
         input.readFully(dictionary);
      } else dictionary = null;
   }

   /**
    * Each call returns the same ByteBuffer, rewound to the start, so the next call overwrites what
    * the caller read.
    */
   ByteBuffer next() throws IOException {

      if (remaining == 0) throw new EOFException("No model vertices left");
      if (dictionary == null) input.readFully(record);
      else {

         int handle = input.readInt();
         if (handle < 0 || handle >= dictionary.length / STRIDE) throw new IOException("Model vertex index outside dictionary");
         System.arraycopy(dictionary, handle * STRIDE, record, 0, STRIDE);
      }

      remaining--;
      vertex.clear();
      return vertex;
   }

   void finish() throws IOException {

      // Fails if vertices are left unread or any byte follows the last one.
      if (remaining != 0 || input.read() != -1) throw new IOException("Unexpected model data length");
   }

   @Override
   public void close() throws IOException {

      input.close();
   }
}
