/*
 * Draws a yurt block entity straight from GPU vertex buffers that are built once from JSON meshes
 * in the mod's resources, not through the shared buffer source. Each mesh is loaded on first use,
 * written through the one shared builder, uploaded, and kept until clearMesh closes it. Rendering
 * needs the static shader first. While construction progress is below 1, it hands off to build,
 * which draws each assembly group, the roof and the ornament only once that part's own time slice
 * has begun. A finished yurt draws the whole mesh, the felt roof, the gold bands and, when the
 * entity has one, the dombyra.
 */
package kz.evnovo.kiiz;

import com.google.gson.Gson;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public final class YurtRenderer implements BlockEntityRenderer<YurtBlockEntity> {
    private static final ResourceLocation TEX = new ResourceLocation("kiizui","textures/entity/kiiz_ui.png");
    /**
     * The render types are only used to set up and clear their texture state around a direct draw;
     * none of them is fetched from the MultiBufferSource, which render ignores.
     */
    private static final RenderType TYPE = RenderType.m_110458_(TEX); private static final RenderType DOMBYRA_TYPE = RenderType.m_110458_(new ResourceLocation("kiizui","textures/item/dombyra_ornament.png"));
    /**
     * Assigned outside this class; while it is null the renderer draws nothing, and every draw
     * passes it along with the pose and projection matrices.
     */
    static ShaderInstance shader;
    /**
     * One builder serves every rebuild and grows as needed, so a rebuild allocates no new native
     * buffer; like the buffers, it is used on the render thread only.
     */
    private static final BufferBuilder BUILDER = new BufferBuilder(2_097_152);
    /**
     * Cached uploads, null until first requested and null again after clearMesh; assembly holds
     * one buffer per group listed in the parts file.
     */
    private static VertexBuffer mesh; private static VertexBuffer wallDombyra; private static VertexBuffer wallDombyraDetails; private static final RenderType DOMBYRA_DETAILS_TYPE = RenderType.m_110458_(new ResourceLocation("kiizui","textures/item/dombyra_details.png")); private static VertexBuffer[] assembly; private static VertexBuffer goldBands; private static final RenderType GOLD_TYPE = RenderType.m_110458_(new ResourceLocation("kiizui","textures/entity/roof_gold_reference.png")); private static final RenderType WHITE_TYPE = RenderType.m_110458_(new ResourceLocation("kiizui","textures/entity/white_felt.png")); private static VertexBuffer whiteRoof;
    /**
     * The default mesh is the complete yurt without the instrument, and assembly() indexes its
     * faces, so the two resource files must stay in step.
     */
    static float[][][] load() {return load("kiiz_mesh_without_dombyra");}
    /**
     * Reads a model as faces of vertices, each vertex eight floats: position x, y, z, then texture
     * u, v, then normal x, y, z, matching how every builder loop indexes v[0] to v[7].
     */
    static float[][][] load(String name) {
        try (InputStream in=YurtRenderer.class.getResourceAsStream("/assets/kiizui/models/"+name+".json")) {
            // An absent resource comes back as null rather than an exception, so it becomes an
            // IOException and, like any read error, is rethrown unchecked; a missing model
            // therefore fails the first render that needs it.
            if(in==null) throw new IOException("Missing yurt mesh");
            return new Gson().fromJson(new InputStreamReader(in,StandardCharsets.UTF_8),float[][][].class);
        } catch(IOException e){throw new IllegalStateException(e);}
    }
    /**
     * Closes and nulls every cached buffer so the next render rebuilds it from the resources;
     * calling it twice is harmless because each field is checked for null first.
     */
    static void clearMesh() {if(wallDombyraDetails!=null){wallDombyraDetails.close();wallDombyraDetails=null;} if(goldBands!=null){goldBands.close();goldBands=null;} if(assembly!=null){for(VertexBuffer b:assembly)b.close();assembly=null;} if(whiteRoof!=null){whiteRoof.close();whiteRoof=null;} if(mesh!=null){mesh.close();mesh=null;} if(wallDombyra!=null){wallDombyra.close();wallDombyra=null;}}
    private static VertexBuffer mesh() {
        // Writes each vertex white with zero per-vertex light, finishes the shared builder and
        // uploads into a new static buffer, then unbinds; brightness comes later from the shader's
        // YurtLight uniform.
        if(mesh==null){BUILDER.m_166779_(VertexFormat.Mode.QUADS,DefaultVertexFormat.f_85812_);for(float[][] face:load())for(float[] v:face)BUILDER.m_5483_(v[0],v[1],v[2]).m_6122_(255,255,255,255).m_7421_(v[3],v[4]).m_86008_(OverlayTexture.f_118083_).m_85969_(0).m_5601_(v[5],v[6],v[7]).m_5752_();mesh=new VertexBuffer(VertexBuffer.Usage.STATIC);mesh.m_85921_();mesh.m_231221_(BUILDER.m_231175_());VertexBuffer.m_85931_();}
        return mesh;
    }

    // felt roof ignores mesh UVs and samples the texture centre
    private static VertexBuffer felt() {if(whiteRoof==null){BUILDER.m_166779_(VertexFormat.Mode.QUADS,DefaultVertexFormat.f_85812_);for(float[][] f:load("white_roof"))for(float[] v:f)BUILDER.m_5483_(v[0],v[1],v[2]).m_6122_(255,255,255,255).m_7421_(.5f,.5f).m_86008_(OverlayTexture.f_118083_).m_85969_(0).m_5601_(v[5],v[6],v[7]).m_5752_();whiteRoof=new VertexBuffer(VertexBuffer.Usage.STATIC);whiteRoof.m_85921_();whiteRoof.m_231221_(BUILDER.m_231175_());VertexBuffer.m_85931_();} return whiteRoof;} private static VertexBuffer instrument() {if(wallDombyra==null){BUILDER.m_166779_(VertexFormat.Mode.QUADS,DefaultVertexFormat.f_85812_);for(float[][] f:load("wall_dombyra"))for(float[] v:f)BUILDER.m_5483_(v[0],v[1],v[2]).m_6122_(255,255,255,255).m_7421_(v[3],v[4]).m_86008_(OverlayTexture.f_118083_).m_85969_(0).m_5601_(v[5],v[6],v[7]).m_5752_();wallDombyra=new VertexBuffer(VertexBuffer.Usage.STATIC);wallDombyra.m_85921_();wallDombyra.m_231221_(BUILDER.m_231175_());VertexBuffer.m_85931_();} return wallDombyra;} private static VertexBuffer instrumentDetails() {if(wallDombyraDetails==null){BUILDER.m_166779_(VertexFormat.Mode.QUADS,DefaultVertexFormat.f_85812_);for(float[][] f:load("wall_dombyra_details"))for(float[] v:f)BUILDER.m_5483_(v[0],v[1],v[2]).m_6122_(255,255,255,255).m_7421_(v[3],v[4]).m_86008_(OverlayTexture.f_118083_).m_85969_(0).m_5601_(v[5],v[6],v[7]).m_5752_();wallDombyraDetails=new VertexBuffer(VertexBuffer.Usage.STATIC);wallDombyraDetails.m_85921_();wallDombyraDetails.m_231221_(BUILDER.m_231175_());VertexBuffer.m_85931_();} return wallDombyraDetails;} private static VertexBuffer gold() {if(goldBands==null){BUILDER.m_166779_(VertexFormat.Mode.QUADS,DefaultVertexFormat.f_85812_);for(float[][] f:load("roof_gold_bands"))for(float[] v:f)BUILDER.m_5483_(v[0],v[1],v[2]).m_6122_(255,255,255,255).m_7421_(v[3],v[4]).m_86008_(OverlayTexture.f_118083_).m_85969_(0).m_5601_(v[5],v[6],v[7]).m_5752_();goldBands=new VertexBuffer(VertexBuffer.Usage.STATIC);goldBands.m_85921_();goldBands.m_231221_(BUILDER.m_231175_());VertexBuffer.m_85931_();} return goldBands;}
    // one buffer per assembly group, each group listing face indices of the main mesh
    private static VertexBuffer[] assembly() {if(assembly==null){int[][] groups;try(InputStream in=YurtRenderer.class.getResourceAsStream("/assets/kiizui/models/yurt_assembly_parts.json")){groups=new Gson().fromJson(new InputStreamReader(in,StandardCharsets.UTF_8),int[][].class);}catch(IOException e){throw new IllegalStateException(e);}float[][][]f=load();assembly=new VertexBuffer[groups.length];for(int i=0;i<groups.length;i++){BUILDER.m_166779_(VertexFormat.Mode.QUADS,DefaultVertexFormat.f_85812_);for(int ix:groups[i])for(float[] v:f[ix])BUILDER.m_5483_(v[0],v[1],v[2]).m_6122_(255,255,255,255).m_7421_(v[3],v[4]).m_86008_(OverlayTexture.f_118083_).m_85969_(0).m_5601_(v[5],v[6],v[7]).m_5752_();assembly[i]=new VertexBuffer(VertexBuffer.Usage.STATIC);assembly[i].m_85921_();assembly[i].m_231221_(BUILDER.m_231175_());VertexBuffer.m_85931_();}}return assembly;}
    /**
     * Draws with the pose's current matrix, so callers translate, rotate or scale beforehand; the
     * texture is whichever render type the caller set up.
     */
    private static void draw(VertexBuffer mesh,PoseStack pose) {mesh.m_85921_();mesh.m_253207_(pose.m_85850_().m_252922_(),RenderSystem.getProjectionMatrix(),shader);}
    // staged construction: each part grows in during its own slice of the progress
    private static void build(YurtBlockEntity entity,float progress,PoseStack pose) {float[] start={0f,.12f,.32f,.36f,.55f,.82f},finish={.14f,.34f,.53f,.58f,.80f,1f};VertexBuffer[] parts=assembly();TYPE.m_110185_();for(int i=0;i<parts.length;i++){float t=YurtBuildTimeline.phase(progress,start[i],finish[i]);if(t<=0f)continue;pose.m_85836_();if(i==0)pose.m_85841_(t,1,t);else if(i==1)pose.m_85841_(.25f+.75f*t,t,.25f+.75f*t);else if(i==2){pose.m_252880_(0,.7f*(1-t),0);pose.m_85841_(.35f+.65f*t,.35f+.65f*t,.35f+.65f*t);}else if(i==3){pose.m_252880_(0,-4.5f*(1-t),0);pose.m_85841_(.30f+.70f*t,1,.30f+.70f*t);}else if(i==4||i==5)pose.m_85841_(1,t,1);draw(parts[i],pose);pose.m_85849_();}float roof=YurtBuildTimeline.phase(progress,.60f,.85f);if(roof>0f){WHITE_TYPE.m_110185_();pose.m_85836_();pose.m_252880_(0,5.2f*(1-roof),0);pose.m_85841_(1,roof,1);draw(felt(),pose);GOLD_TYPE.m_110185_();draw(gold(),pose);GOLD_TYPE.m_110188_();WHITE_TYPE.m_110188_();pose.m_85849_();}float ornament=YurtBuildTimeline.phase(progress,.90f,1f);if(entity.hasDombyra&&ornament>0){DOMBYRA_TYPE.m_110185_();pose.m_85836_();pose.m_85841_(1,ornament,1);draw(instrument(),pose);DOMBYRA_DETAILS_TYPE.m_110185_();draw(instrumentDetails(),pose);DOMBYRA_DETAILS_TYPE.m_110188_();DOMBYRA_TYPE.m_110188_();pose.m_85849_();}}
    /**
     * The context is unused and no instance state exists, so every yurt shares the same static
     * buffers.
     */
    public YurtRenderer(BlockEntityRendererProvider.Context context) {}
    /**
     * Returns before pushing anything when there is no shader. The full mesh is only uploaded once
     * progress reaches 1. The pose is centred on the block and turned -90 degrees per quarter turn
     * of the facing, for example -180 for two turns. The low and high 16 bits of the packed light
     * are each divided by 16, so 0x00F000F0 gives 15 and 15. The finally block unbinds, clears
     * TYPE and pops the pose even when control returns early through build.
     */
    @Override public void m_6922_(YurtBlockEntity entity, float partial, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {if(shader==null)return;float progress=YurtConstruction.progress(entity,partial);VertexBuffer gpu=progress>=1?mesh():null;pose.m_85836_();pose.m_85837_(.5,0,.5);pose.m_252781_(Axis.f_252436_.m_252977_(-90*CollisionData.turns(entity.m_58900_().m_61143_(YurtBlock.FACING))));TYPE.m_110185_();try{shader.m_173356_("YurtLight").m_7971_((light&65535)/16,(light>>>16)/16);if(progress<1){build(entity,progress,pose);return;}draw(gpu,pose);WHITE_TYPE.m_110185_();draw(felt(),pose);GOLD_TYPE.m_110185_();draw(gold(),pose);GOLD_TYPE.m_110188_();WHITE_TYPE.m_110188_();if(entity.hasDombyra){DOMBYRA_TYPE.m_110185_();draw(instrument(),pose);DOMBYRA_DETAILS_TYPE.m_110185_();draw(instrumentDetails(),pose);DOMBYRA_DETAILS_TYPE.m_110188_();DOMBYRA_TYPE.m_110188_();}}finally{VertexBuffer.m_85931_();TYPE.m_110188_();pose.m_85849_();}}
    @Override public boolean m_5932_(YurtBlockEntity e){return false;} @Override public int m_142163_(){return 128;}
}
