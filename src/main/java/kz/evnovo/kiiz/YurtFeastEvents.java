/*
 * Turns right-clicks on a yurt with a ready feast into actions for the feast's owner. Clicks near
 * one of three seats make the player sit, and clicks on the table area call GirlControls.openMeal.
 * Hit positions are converted to yurt-local coordinates with YurtFeastEntity.local, so the zones
 * turn with the yurt.
 */
package kz.evnovo.kiiz;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "kiizui")
public final class YurtFeastEvents {
    @SubscribeEvent
    public static void use(PlayerInteractEvent.RightClickBlock event) {
        // Off-hand and sneaking clicks fall through untouched.
        if (event.getHand() != InteractionHand.MAIN_HAND || event.getEntity().m_6144_()) {
            return;
        }
        BlockPos root = YurtFeastEntity.yurtAt(event.getLevel(), event.getPos());
        if (root == null) {
            return;
        }
        YurtFeastEntity feast = YurtFeastEntity.find(event.getLevel(), root);
        if (feast == null || !feast.ready()) {
            return;
        }
        Vec3 local = feast.local(event.getHitVec().m_82450_());
        int bed = -1;
        // Seat zones apply only below height 0.7 and are centred on the positions from
        // YurtFeastEntity.seat. For example, bed 0 spans x -2.5625 to -1.6875 (midpoint -2.125)
        // and z -0.75 to 1.25 (midpoint 0.25). A seat hit takes precedence over the table.
        if (local.f_82480_ < 0.7) {
            if (local.f_82479_ >= -2.5625 && local.f_82479_ <= -1.6875 && local.f_82481_ >= -0.75 && local.f_82481_ <= 1.25) {
                bed = 0;
            } else if (local.f_82479_ >= 1.6875 && local.f_82479_ <= 2.5625 && local.f_82481_ >= -0.75 && local.f_82481_ <= 1.25) {
                bed = 1;
            } else if (Math.abs(local.f_82479_) <= 1 && local.f_82481_ >= 1.75 && local.f_82481_ <= 2.625) {
                bed = 2;
            }
        }
        boolean table = Math.abs(local.f_82479_) <= 1.4 && local.f_82481_ >= -0.75 && local.f_82481_ <= 1.1
                && local.f_82480_ <= 1.3;
        if (bed < 0 && !table) {
            return;
        }
        // Any hit in a zone is consumed on both sides, even for players who are not the owner, so
        // the click goes no further; only a server-side owner gets an action.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.m_19078_(event.getLevel().f_46443_));
        if (event.getEntity() instanceof ServerPlayer player && feast.ownedBy(player)) {
            if (bed >= 0) {
                feast.sit(player, bed);
            } else {
                GirlControls.openMeal(player, root);
            }
        }
    }
}
