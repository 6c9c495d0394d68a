/*
 * Turns a ModelMeshData stream into a static GPU vertex buffer. stage decodes every 44-byte record
 * into one shared BufferBuilder as triangles, and load wraps it with buffer creation, upload and
 * cleanup. Because STAGING is static and shared, load asserts the render thread, and each path
 * resets STAGING so the next load starts empty.
 */
package kz.evnovo.kiiz;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

final class ModelMeshUpload {

   private static final BufferBuilder STAGING = new BufferBuilder(256);

   static BufferBuilder.RenderedBuffer stage(ModelMeshData model) throws IOException {

      try {
         STAGING.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_85812_);
         for (int i = 0; i < model.count; i++) {

            ByteBuffer source = model.next();
            // Record layout: eight floats (position, texture, normal), four colour bytes, then
            // four shorts, 32 + 4 + 8 = 44 bytes.
            float x = source.getFloat();
            float y = source.getFloat();
            float z = source.getFloat();
            float u = source.getFloat();
            float v = source.getFloat();
            float nx = source.getFloat();
            float ny = source.getFloat();
            float nz = source.getFloat();
            int red = source.get() & 255;
            int green = source.get() & 255;
            int blue = source.get() & 255;
            int alpha = source.get() & 255;
            // The shorts are read as unsigned values from 0 to 65535; light comes before overlay
            // in the record, while the builder takes overlay first.
            int lightU = source.getShort() & 65535;
            int lightV = source.getShort() & 65535;
            int overlayU = source.getShort() & 65535;
            int overlayV = source.getShort() & 65535;

            STAGING.m_5483_(x, y, z)
               .m_6122_(red, green, blue, alpha)
               .m_7421_(u, v)
               .m_7122_(overlayU, overlayV)
               .m_7120_(lightU, lightV)
               .m_5601_(nx, ny, nz)
               .m_5752_();
         }

         model.finish();
         return STAGING.m_231175_();
      } catch (IOException | RuntimeException exception) {

         // On failure, any build still open is ended and dropped and STAGING reset, so the shared
         // builder holds nothing half-made.
         if (STAGING.m_85732_()) STAGING.m_231175_().m_231200_();
         STAGING.m_85730_();
         throw exception;
      }
   }

   static VertexBuffer load(InputStream resource) throws IOException {

      RenderSystem.assertOnRenderThread();
      VertexBuffer buffer = null;
      boolean complete = false;
      try (ModelMeshData model = new ModelMeshData(resource)) {

         // The buffer is bound before stage's result is uploaded into it; finally unbinds it, and
         // closes it if the upload never completed.
         buffer = new VertexBuffer(VertexBuffer.Usage.STATIC);
         buffer.m_85921_();
         buffer.m_231221_(stage(model));
         complete = true;
         return buffer;
      } finally {

         VertexBuffer.m_85931_();
         // Repeats stage's cleanup here too, so STAGING is reset after both success and failure.
         if (STAGING.m_85732_()) STAGING.m_231175_().m_231200_();
         STAGING.m_85730_();
         if (buffer != null && !complete) buffer.close();
      }
   }
}
