/*
 * Server side of the dombyra. The stack's PLAYING, START and OWNER keys hold the whole playing
 * state: toggle sets them on main-hand use, and stop clears them. On the server, each inventory
 * tick stops play when the stack is no longer selected, the owner can no longer play or the melody
 * has run DURATION_TICKS; otherwise it calls pulse every 20 ticks of play to hurt nearby monsters.
 * Attacking or dropping also stops play, and the client reads the same keys through
 * DombyraClient.active.
 */
package kz.evnovo.kiiz;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "kiizui")
public final class DombyraItem extends Item {
    /**
     * Bounds one play both here and in the client Song; at 20 ticks per second, 2373 ticks is
     * about 118.65 s.
     */
    public static final int DURATION_TICKS = 2373;
    public static final String PLAYING = "DombraPlaying";
    public static final String START = "DombraStart";
    public static final String OWNER = "DombraPlayer";

    public DombyraItem(Properties properties) { super(properties); }

    /**
     * False for any other item or an untagged stack, so callers may pass any stack.
     */
    public static boolean playing(ItemStack stack) {
        return stack.m_150930_(KiizUi.DOMBYRA_ITEM.get()) && stack.m_41782_() && stack.m_41783_().m_128471_(PLAYING);
    }

    /**
     * Removing all three keys makes playing, active and the START check fail together.
     */
    public static void stop(ItemStack stack) {
        if (!stack.m_41782_()) return;
        stack.m_41783_().m_128473_(PLAYING);
        stack.m_41783_().m_128473_(START);
        stack.m_41783_().m_128473_(OWNER);
    }

    /**
     * Alive, not m_5803_, not m_5833_ for a Player, and either not m_20159_ or riding a SeatEntity
     * or MealSeatEntity; client and server both use it.
     */
    static boolean canPlay(LivingEntity player) {
        return player.m_6084_() && !player.m_5803_()
                && !(player instanceof Player p && p.m_5833_())
                && (!player.m_20159_()
                || player.m_20202_() instanceof SeatEntity
                || player.m_20202_() instanceof MealSeatEntity);
    }

    /**
     * Refuses other items, the f_46443_ side, or a running cooldown. The 6-tick cooldown is set
     * before the decision, so even a refused start costs it. A playing stack is stopped; a stopped
     * one starts only if canPlay, stamping START with level time and OWNER with m_20148_.
     */
    static boolean toggle(Player player) {
        ItemStack stack = player.m_21205_();
        if (!stack.m_150930_(KiizUi.DOMBYRA_ITEM.get()) || player.m_9236_().f_46443_) return false;
        if (player.m_36335_().m_41519_(stack.m_41720_())) return false;
        player.m_36335_().m_41524_(stack.m_41720_(), 6); // короткая пауза между переключениями
        if (playing(stack)) {
            stop(stack);
            return true;
        }
        if (!canPlay(player)) return false;
        CompoundTag tag = stack.m_41784_();
        tag.m_128379_(PLAYING, true);
        tag.m_128356_(START, player.m_9236_().m_46467_());
        tag.m_128362_(OWNER, player.m_20148_());
        player.m_5661_(Component.m_237113_("Адай • оң батырма — тоқтату"), true);
        return true;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Off-hand use passes; main-hand use toggles only when f_46443_ is false.
        if (hand != InteractionHand.MAIN_HAND) return InteractionResultHolder.m_19098_(player.m_21120_(hand));
        if (!level.f_46443_) toggle(player);
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
    }

    // Игра обрывается, если домбру убрали из руки, владелец сменился или мелодия кончилась;
    // пока звучит, раз в 20 тиков бьёт ближайших монстров.
    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slotId, boolean selected) {
        // With START 1000, the last tick that keeps playing is 3372, and a level time before 1000
        // also stops it. The pulse branch fires when elapsed is 0, 20, 40 and so on.
        if (!level.f_46443_ && playing(stack) && (!(entity instanceof Player player)
                || !selected || !canPlay(player) || !stack.m_41783_().m_128403_(OWNER)
                || !stack.m_41783_().m_128342_(OWNER).equals(player.m_20148_())
                || !stack.m_41783_().m_128425_(START, Tag.TAG_LONG)
                || level.m_46467_() < stack.m_41783_().m_128454_(START)
                || level.m_46467_() - stack.m_41783_().m_128454_(START) >= DURATION_TICKS)) stop(stack);
        else if (!level.f_46443_ && playing(stack) && entity instanceof Player player
                && (level.m_46467_() - stack.m_41783_().m_128454_(START)) % 20L == 0L) pulse(player);
    }

    /**
     * Any attack made while holding a playing dombyra ends the play.
     */
    @SubscribeEvent
    public static void onAttack(AttackEntityEvent event) {
        Player player = event.getEntity();
        if (playing(player.m_21205_())) stop(player.m_21205_());
    }

    /**
     * In the main hand: +6 on f_22281_ and -2.4 on f_22283_, both ADDITION.
     */
    private static final Multimap<Attribute, AttributeModifier> ATTACK = ImmutableMultimap.of(
            Attributes.f_22281_,
            new AttributeModifier(f_41374_, "Dombra strike", 6.0D,
                    AttributeModifier.Operation.ADDITION),
            Attributes.f_22283_,
            new AttributeModifier(f_41375_, "Dombra swing", -2.4D,
                    AttributeModifier.Operation.ADDITION));

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        // Every other slot gets Item's default modifiers.
        return slot == EquipmentSlot.MAINHAND ? ATTACK : super.m_7167_(slot);
    }

    /**
     * Targets alive Monster mobs inside the player's box inflated by 6, further filtered to
     * m_20280_ at most 36.0.
     */
    static void pulse(Player player) {
        for (Mob enemy : player.m_9236_().m_6443_(Mob.class,
                player.m_20191_().m_82400_(6.0D), mob -> mob instanceof Monster
                        && mob.m_6084_() && mob.m_20280_(player) <= 36.0D)) {
            // m_142582_ must pass first; knockback and particles follow only when m_6469_ accepts
            // the 7 damage, and the knockback direction is the player's x and z minus the enemy's.
            if (player.m_142582_(enemy) && enemy.m_6469_(player.m_269291_().m_269075_(player), 7.0f)) {
                enemy.m_147240_(0.35D, player.m_20185_() - enemy.m_20185_(), player.m_20189_() - enemy.m_20189_());
                // Particles are sent only from a ServerLevel, 2 per hit, 1.0 above the enemy's
                // m_20186_.
                if (player.m_9236_() instanceof ServerLevel level)
                    level.m_8767_(ParticleTypes.f_123758_, enemy.m_20185_(), enemy.m_20186_() + 1.0D,
                            enemy.m_20189_(), 2, 0.3D, 0.3D, 0.3D, 0.0D);
            }
        }
    }

    @Override
    public boolean onDroppedByPlayer(ItemStack stack, Player player) {
        // Clears the playing keys; returning true lets the drop go ahead.
        stop(stack);
        return true;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(DombyraClient.itemExtension());
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {
        // Three fixed lines, whatever state the stack is in.
        lines.add(Component.m_237113_("Тұрып немесе отырып оң батырма — тарту / тоқтату"));
        lines.add(Component.m_237113_("Күй: 6 блоктағы жауға 7 зақым • қабырғадан өтпейді"));
        lines.add(Component.m_237113_("Қабырғадағы орнына оң батырма — қайта ілу"));
    }
}
