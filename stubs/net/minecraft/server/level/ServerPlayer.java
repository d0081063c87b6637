// Stand-in for the host's net.minecraft.server.level.ServerPlayer: a plain replacement written from the mod's calls.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.OptionalInt;
import java.util.UUID;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;

import io.netty.buffer.Unpooled;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.item.ItemStack;

/**
 * The server's player. Stand-in constructors make one in a ServerLevel (it is not added to the
 * level; call level.addFreshEntity or the level's player hook for that). openMenu builds the menu
 * through the provider and makes it the open containerMenu; the extra data written for the client
 * is kept and readable through {@link #getLastMenuData()}. With a client player set, the menu's
 * changes reach the client's menu through a synchronizer.
 */
public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    private int containerCounter;
    @Nullable
    private byte[] lastMenuData;
    @Nullable
    private Player clientPlayer;

    /** Hands what the open menu broadcasts to the client player's menu of the same id, as the connection would. */
    private final ContainerSynchronizer containerSynchronizer = new ContainerSynchronizer() {
        @Override
        public void sendInitialData(AbstractContainerMenu menu, List<ItemStack> items, ItemStack carried, int[] data) {
            for (int i = 0; i < items.size(); i++) sendSlotChange(menu, i, items.get(i));
            sendCarriedChange(menu, carried);
            for (int i = 0; i < data.length; i++) sendDataChange(menu, i, data[i]);
        }

        @Override
        public void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack) {
            AbstractContainerMenu client = clientMenu(menu);
            if (client != null) client.setItem(slot, menu.incrementStateId(), stack);
        }

        @Override
        public void sendCarriedChange(AbstractContainerMenu menu, ItemStack stack) {
            AbstractContainerMenu client = clientMenu(menu);
            if (client != null) client.setCarried(stack);
        }

        @Override
        public void sendDataChange(AbstractContainerMenu menu, int id, int value) {
            AbstractContainerMenu client = clientMenu(menu);
            // The host's data packet carries each value as a 16-bit short.
            if (client != null) client.setData(id, (short) value);
        }

        @Nullable
        private AbstractContainerMenu clientMenu(AbstractContainerMenu menu) {
            return clientPlayer != null && clientPlayer.containerMenu.containerId == menu.containerId ? clientPlayer.containerMenu : null;
        }
    };

    /** Stand-in constructor: a player with the given profile standing at the origin of the level. */
    public ServerPlayer(ServerLevel level, GameProfile profile) {
        super(level, BlockPos.ZERO, 0.0f, profile);
    }

    /** Stand-in constructor: a player named {@code name} with the offline-mode UUID of that name. */
    public ServerPlayer(ServerLevel level, String name) {
        this(level, new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name));
    }

    /** Stand-in constructor: a player named "Player". */
    public ServerPlayer(ServerLevel level) {
        this(level, "Player");
    }

    /**
     * Stand-in hook: the client-side player that mirrors this one. Menus opened here are then also
     * opened there, through the menu type's factory (NeoForge's IMenuTypeExtension) with the extra
     * data, as the client does when the server opens a menu.
     */
    public void setClientPlayer(@Nullable Player clientPlayer) {
        this.clientPlayer = clientPlayer;
    }

    @Nullable
    public Player getClientPlayer() {
        return clientPlayer;
    }

    /** One tick; then the open menu sends its changes and is closed if no longer valid. */
    @Override
    public void tick() {
        super.tick();
        containerMenu.broadcastChanges();
        if (!containerMenu.stillValid(this)) {
            closeContainer();
        }
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    private void nextContainerCounter() {
        containerCounter = containerCounter % 100 + 1;
    }

    /** Opens the provider's menu: the menu it creates becomes containerMenu. Empty when it makes none. */
    public OptionalInt openMenu(@Nullable MenuProvider provider) {
        OptionalInt id = openServerMenu(provider);
        if (id.isPresent() && clientPlayer != null) {
            clientPlayer.containerMenu = containerMenu.getType().create(id.getAsInt(), clientPlayer.getInventory());
            containerMenu.setSynchronizer(containerSynchronizer);
        }
        return id;
    }

    private OptionalInt openServerMenu(@Nullable MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != inventoryMenu) closeContainer();
        nextContainerCounter();
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        return OptionalInt.of(containerCounter);
    }

    /** Opens the provider's menu and keeps the extra data the writer puts for the client's menu. */
    public OptionalInt openMenu(@Nullable MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        OptionalInt id = openServerMenu(provider);
        if (id.isPresent()) {
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), level().registryAccess());
            extraDataWriter.accept(buf);
            byte[] bytes = new byte[buf.readableBytes()];
            buf.getBytes(buf.readerIndex(), bytes);
            lastMenuData = bytes;
            if (clientPlayer != null) {
                clientPlayer.containerMenu = containerMenu.getType().create(id.getAsInt(), clientPlayer.getInventory(), getLastMenuData());
                containerMenu.setSynchronizer(containerSynchronizer);
            }
        }
        return id;
    }

    public OptionalInt openMenu(@Nullable MenuProvider provider, BlockPos pos) {
        return openMenu(provider, buf -> buf.writeBlockPos(pos));
    }

    /**
     * Stand-in accessor: a fresh buffer holding the extra data of the last menu opened with a
     * writer (what the client's IMenuTypeExtension factory reads), or null.
     */
    @Nullable
    public RegistryFriendlyByteBuf getLastMenuData() {
        if (lastMenuData == null) return null;
        return new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(lastMenuData.clone()), level().registryAccess());
    }
}
