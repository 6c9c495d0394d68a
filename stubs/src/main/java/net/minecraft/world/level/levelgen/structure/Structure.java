// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.Structure: finds where a structure goes and builds its start.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.Codec;
import java.lang.reflect.Proxy;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

public abstract class Structure {
	private static final Map<Object, Function<StructureSettings, ? extends Structure>> FACTORIES = new IdentityHashMap<>();
	protected final StructureSettings f_226555_;

	protected Structure(StructureSettings settings) { f_226555_ = settings; }

	// The codec is an opaque token; the host builds a structure from data with standinCreate(type.codec(), settings).
	@SuppressWarnings("unchecked")
	public static <S extends Structure> Codec<S> m_226607_(Function<StructureSettings, S> factory) {
		// Every Codec method but hashCode, equals and toString returns null, so unlike vanilla
		// this codec cannot encode or decode.
		Object token = Proxy.newProxyInstance(Structure.class.getClassLoader(), new Class<?>[] {Codec.class},
				(proxy, m, args) -> switch (m.getName()) {
					case "hashCode" -> System.identityHashCode(proxy);
					case "equals" -> proxy == args[0];
					case "toString" -> "StructureCodec";
					default -> null;
				});
		FACTORIES.put(token, factory);
		return (Codec<S>) token;
	}

	public static Structure standinCreate(Codec<?> codec, StructureSettings settings) {
		Function<StructureSettings, ? extends Structure> f = FACTORIES.get(codec);
		return f == null ? null : f.apply(settings);
	}

	protected abstract Optional<GenerationStub> m_214086_(GenerationContext context);

	public abstract StructureType<?> m_213658_();

	// Real generate(): find the point, collect the pieces, wrap them in a start (INVALID when none).
	public StructureStart m_226596_(GenerationContext context) {
		// No biome check: vanilla drops generation points whose biome the structure does not
		// allow.
		Optional<GenerationStub> stub = m_214086_(context);
		if (stub.isEmpty()) return StructureStart.f_73561_;
		PiecesContainer pieces = stub.get().m_226697_().m_192780_();
		return pieces.m_192751_() ? StructureStart.f_73561_ : new StructureStart(this, context.f_226628_(), 0, pieces);
	}

	/**
	 * Vanilla settings also hold biomes, spawn overrides and terrain adaptation.
	 */
	public record StructureSettings(String step) {
		public StructureSettings() { this("surface_structures"); }
	}

	public record GenerationContext(ChunkGenerator f_226622_, RandomState f_226624_, long f_226627_, ChunkPos f_226628_, LevelHeightAccessor f_226629_) {
	}

	public record GenerationStub(BlockPos f_226675_, Consumer<StructurePiecesBuilder> generator) {
		public BlockPos f_226675_() { return f_226675_; }

		public StructurePiecesBuilder m_226697_() {
			StructurePiecesBuilder b = new StructurePiecesBuilder();
			generator.accept(b);
			return b;
		}
	}
}
