/*
 * Lets a player sleep in a yurt's bed and, on success, ties their respawn point to a spot in front
 * of the yurt, then puts them back on the bed when they respawn. The bed and anchor are offsets
 * from the yurt's root block, rotated by its facing; for one quarter turn, the bed offset (2, 0)
 * becomes (0, 2). sleep stores the root, anchor and dimension in the player's persisted data, and
 * respawn acts only while that record still matches the player's current respawn point.
 */
package kz.evnovo.kiiz;

import com.mojang.datafixers.util.Either;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Unit;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "kiizui")
public final class YurtSleep {
    // rotates the (x, z) offset by the facing's quarter turns before applying it to root
    static BlockPos rotated(BlockPos root, Direction facing, int x, int z) {for(int i=0;i<CollisionData.turns(facing);i++){int n=-z;z=x;x=n;} return root.m_7918_(x,0,z);} static BlockPos bedPos(BlockPos root,Direction f){return rotated(root,f,2,0);}
    /**
     * Stops with a message if the dimension disallows sleeping or another sleeping player already
     * holds this bed. The rest runs only when the sleep attempt left the respawn position on the
     * bed. That position is then replaced by the anchor at offset (0, 5), which becomes (-5, 0)
     * for one quarter turn, and a sleeping player is placed on the bed centre, .43125 + .125 above
     * the root.
     */
    static void sleep(ServerPlayer player, BlockPos root) {ServerLevel level=player.m_284548_();Direction f=level.m_8055_(root).m_61143_(YurtBlock.FACING);BlockPos bed=bedPos(root,f);if(!level.m_6042_().f_63858_()){player.m_5661_(Component.m_237113_("Бұл әлемде ұйықтай алмайсың."),true);return;}for(Player other:level.m_6907_())if(other!=player&&other.m_5803_()&&other.m_21257_().filter(bed::equals).isPresent()){player.m_5661_(Component.m_237115_("block.minecraft.bed.occupied"),true);return;}Either<Player.BedSleepingProblem,Unit> result=player.m_7720_(bed);result.ifLeft(problem -> {if(problem.m_36423_()!=null)player.m_5661_(problem.m_36423_(),true);});if(!bed.equals(player.m_8961_()))return;BlockPos anchor=rotated(root,f,0,5);player.m_9158_(level.m_46472_(),anchor,player.m_146908_(),true,false);CompoundTag data=player.getPersistentData().m_128469_("PlayerPersisted");data.m_128356_("KazakhYurtRoot",root.m_121878_());data.m_128356_("KazakhYurtAnchor",anchor.m_121878_());data.m_128359_("KazakhYurtDimension",level.m_46472_().m_135782_().toString());player.getPersistentData().m_128365_("PlayerPersisted",data);player.m_5661_(Component.m_237113_("Киіз үйдегі қайта пайда болу орның белгіленді."),true);if(player.m_5803_())player.f_8906_.m_9774_(bed.m_123341_()+.5,root.m_123342_()+.43125+.125,bed.m_123343_()+.5,player.m_146908_(),player.m_146909_());}
    /**
     * Skips respawns after leaving the End and any stale record: the stored anchor must equal the
     * current respawn position, the dimension must match and the root must still hold a yurt. The
     * player is moved to the bed centre only if a standing box fits there without collision;
     * otherwise the normal respawn stands.
     */
    @SubscribeEvent public static void respawn(PlayerEvent.PlayerRespawnEvent event) {if(event.isEndConquered()||!(event.getEntity() instanceof ServerPlayer player))return;CompoundTag data=player.getPersistentData().m_128469_("PlayerPersisted");if(!data.m_128441_("KazakhYurtRoot")||!BlockPos.m_122022_(data.m_128454_("KazakhYurtAnchor")).equals(player.m_8961_())||!player.m_8963_().m_135782_().toString().equals(data.m_128461_("KazakhYurtDimension")))return;ServerLevel level=player.f_8924_.m_129880_(player.m_8963_());if(level==null)return;BlockPos root=BlockPos.m_122022_(data.m_128454_("KazakhYurtRoot"));BlockState state=level.m_8055_(root);if(!state.m_60713_(KiizUi.YURT.get()))return;BlockPos bed=bedPos(root,state.m_61143_(YurtBlock.FACING));double x=bed.m_123341_()+.5,y=root.m_123342_()+.43125+.02,z=bed.m_123343_()+.5;if(level.m_45756_(player,player.m_6972_(Pose.STANDING).m_20384_(x,y,z)))player.m_8999_(level,x,y,z,player.m_146908_(),0);}
}
