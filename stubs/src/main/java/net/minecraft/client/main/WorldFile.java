// Stand-in for Minecraft's world storage (NbtIo and chunk saving): a level's blocks and block
// entities as one gzipped binary NBT file, written and read back.
package net.minecraft.client.main;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.EndTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

final class WorldFile {
    private WorldFile() {
    }

    /** Writes every block state and every block entity (saveWithFullMetadata); returns the tag written. */
    static CompoundTag save(Level level, Path file) throws IOException {
        ListTag blocks = new ListTag();
        ListTag blockEntities = new ListTag();
        level.getBlockStates().forEach((pos, state) -> {
            CompoundTag block = new CompoundTag();
            block.put("pos", new LongTag(pos.asLong()));
            block.put("state", BlockState.CODEC.encodeStart(NbtOps.INSTANCE, state).getOrThrow());
            blocks.add(block);
            BlockEntity blockEntity = level.getBlockEntity(pos);
            if (blockEntity != null) blockEntities.add(blockEntity.saveWithFullMetadata(level.registryAccess()));
        });
        CompoundTag root = new CompoundTag();
        root.put("blocks", blocks);
        root.put("block_entities", blockEntities);
        Files.createDirectories(file.getParent());
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(Files.newOutputStream(file)))) {
            out.writeByte(Tag.TAG_COMPOUND);
            out.writeUTF("");
            write(root, out);
        }
        return root;
    }

    /** Clears the level's blocks, then puts back the states and block entities (BlockEntity.loadStatic) from the file. */
    static void load(Level level, Path file) throws IOException {
        CompoundTag root;
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(Files.newInputStream(file)))) {
            if (in.readByte() != Tag.TAG_COMPOUND) throw new IOException("Not a compound tag: " + file);
            in.readUTF();
            root = (CompoundTag) read(Tag.TAG_COMPOUND, in);
        }
        level.clearBlocks();
        for (Tag entry : root.getList("blocks", Tag.TAG_COMPOUND)) {
            CompoundTag block = (CompoundTag) entry;
            BlockPos pos = BlockPos.of(((LongTag) block.get("pos")).value());
            level.loadBlock(pos, BlockState.CODEC.parse(NbtOps.INSTANCE, block.get("state")).getOrThrow(), null);
        }
        for (Tag entry : root.getList("block_entities", Tag.TAG_COMPOUND)) {
            CompoundTag tag = (CompoundTag) entry;
            BlockPos pos = new BlockPos(tag.getInt("x"), tag.getInt("y"), tag.getInt("z"));
            BlockState state = level.getBlockState(pos);
            level.loadBlock(pos, state, BlockEntity.loadStatic(pos, state, tag, level.registryAccess()));
        }
    }

    /**
     * Only byte, int, long, double, string, list and compound tags are handled here; short, float
     * and the array tags, which Minecraft's NBT supports, throw IOException.
     */
    private static void write(Tag tag, DataOutput out) throws IOException {
        switch (tag) {
            case ByteTag b -> out.writeByte(b.value());
            case IntTag i -> out.writeInt(i.value());
            case LongTag l -> out.writeLong(l.value());
            case DoubleTag d -> out.writeDouble(d.value());
            case StringTag s -> out.writeUTF(s.value());
            case ListTag list -> {
                out.writeByte(list.isEmpty() ? Tag.TAG_END : list.getFirst().getId());
                out.writeInt(list.size());
                for (Tag element : list) write(element, out);
            }
            case CompoundTag compound -> {
                for (String key : compound.getAllKeys()) {
                    Tag value = compound.get(key);
                    out.writeByte(value.getId());
                    out.writeUTF(key);
                    write(value, out);
                }
                out.writeByte(Tag.TAG_END);
            }
            default -> throw new IOException("Cannot write tag " + tag);
        }
    }

    private static Tag read(byte id, DataInput in) throws IOException {
        return switch (id) {
            case Tag.TAG_END -> EndTag.INSTANCE;
            case Tag.TAG_BYTE -> new ByteTag(in.readByte());
            case Tag.TAG_INT -> new IntTag(in.readInt());
            case Tag.TAG_LONG -> new LongTag(in.readLong());
            case Tag.TAG_DOUBLE -> new DoubleTag(in.readDouble());
            case Tag.TAG_STRING -> StringTag.valueOf(in.readUTF());
            case Tag.TAG_LIST -> {
                byte elementId = in.readByte();
                ListTag list = new ListTag();
                // An element id of TAG_END with a positive count adds EndTag entries here, whereas
                // Minecraft's reader rejects such a list as missing its type.
                for (int i = in.readInt(); i > 0; i--) list.add(read(elementId, in));
                yield list;
            }
            case Tag.TAG_COMPOUND -> {
                CompoundTag compound = new CompoundTag();
                for (byte next = in.readByte(); next != Tag.TAG_END; next = in.readByte()) {
                    String key = in.readUTF();
                    compound.put(key, read(next, in));
                }
                yield compound;
            }
            default -> throw new IOException("Unknown tag id " + id);
        };
    }
}
