/*
 * Places a car when used on the top face of a block. It builds the entity centred one block above
 * the clicked position, facing the player's yaw, and runs canPlace. It then copies a stored
 * CarHealth and custom name from the stack. Only on the server does it start the build, add the
 * entity and consume an item. The client runs the same checks and returns the sided result without
 * spawning.
 */
package kz.evnovo.kiiz;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraftforge.entity.PartEntity;

public final class CarItem extends Item {
    public CarItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Player player = context.m_43723_();
        // Any face other than UP, or a missing player, fails.
        if (player == null || context.m_43719_() != Direction.UP) return InteractionResult.FAIL;
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_().m_7494_();
        CarEntity car = KiizUi.CAR.get().m_20615_(level);
        car.m_7678_(pos.m_123341_() + .5, pos.m_123342_() + .05, pos.m_123343_() + .5, player.m_146908_(), 0);
        car.f_20883_ = car.f_20885_ = car.m_146908_();
        if (!canPlace(car)) return InteractionResult.FAIL;
        ItemStack in = context.m_43722_();
        if (in.m_41782_() && in.m_41783_().m_128441_("CarHealth")) {
            // Stored health is clamped to the range from 1 to m_21233_, so a saved 0 places at 1.
            car.m_21153_(Mth.m_14036_(in.m_41783_().m_128457_("CarHealth"), 1, car.m_21233_()));
        }
        if (in.m_41788_()) car.m_6593_(in.m_41786_());
        if (!level.f_46443_) {
            CarAssembly.begin(car);
            // If adding fails, the stack is left untouched.
            if (!level.m_7967_(car)) return InteractionResult.FAIL;
            // One item is consumed only when the player's f_35937_ flag is false.
            if (!player.m_150110_().f_35937_) in.m_41774_(1);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    static boolean canPlace(CarEntity car) {
        // Rejects placement if the car's box fails m_61935_. It also rejects a part box that meets
        // any collision from m_186434_, or an overlap with another car that passes m_6084_.
        if (!car.m_9236_().m_6857_().m_61935_(car.m_20191_())) return false;
        for (PartEntity<?> part : car.getParts()) {
            if (car.m_9236_().m_186434_(car, part.m_20191_()).iterator().hasNext()) return false;
        }

        return car.m_9236_().m_6443_(CarEntity.class, car.m_20191_(),
                other -> other != car && other.m_6084_()).isEmpty();
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("Азаматтан — 1 алмазға"));
        tooltip.add(Component.m_237113_("Жерге қой • оң батырма — міну"));
        tooltip.add(Component.m_237113_("Бос көлікке Shift + оң батырма — жинау"));
    }
}
