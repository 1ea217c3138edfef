// Stand-in for the host (Forge loader): loads the mod on the classpath and plays the game's part (Curios, UndertaleCraft).
package standin;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.mcreator.undertalecraft.UndertalecraftModVariables;
import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.InterModComms;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.InterModEnqueueEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotTypeMessage;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public class Host {
    private static boolean started;

    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        try {
            load();
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void load() throws Exception {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        URL modsToml = loader.getResource("META-INF/mods.toml");
        if (modsToml == null) {
            throw new IllegalStateException("No META-INF/mods.toml on the classpath");
        }
        List<Config> mods = new TomlParser().parse(modsToml).get("mods");
        // Only the first [[mods]] entry is loaded; Forge loads every mod its mods.toml lists.
        String modId = mods.get(0).get("modId");
        URI uri = modsToml.toURI();
        if (uri.getScheme().equals("jar")) {
            try {
                FileSystems.newFileSystem(uri, Map.of());
            } catch (FileSystemAlreadyExistsException ignored) {
            }
        }
        Path root = Path.of(uri).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (String n : files.map(p -> root.relativize(p).toString()).filter(n -> n.endsWith(".class")).toList()) {
                if (!n.endsWith("-info.class")) {
                    String name = n.substring(0, n.length() - 6).replace(root.getFileSystem().getSeparator(), ".");
                    classes.add(Class.forName(name, false, loader));
                }
            }
        }

        ModLoadingContext.get().activeModId = modId;
        ModList.get().loaded.add(modId);
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        Class<?> modClass = null;
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && !mod.value().equals(modId)) {
                throw new IllegalStateException(c.getName() + " is @Mod(\"" + mod.value() + "\"), not in its mods.toml (" + modId + ")");
            }
            modClass = mod != null ? c : modClass;
        }
        if (modClass == null) {
            throw new IllegalStateException("No @Mod(\"" + modId + "\") class in " + root);
        }
        modClass.getDeclaredConstructor().newInstance();
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (s != null && (s.modid().isEmpty() || s.modid().equals(modId)) && List.of(s.value()).contains(Dist.CLIENT)) {
                (s.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
            }
        }

        // Only these three registries get a Register event, where Forge fires one for every
        // registry, so a DeferredRegister for any other registry never creates its entries.
        modBus.post(new RegistryEvent.Register<>(ForgeRegistries.ITEMS));
        modBus.post(new RegistryEvent.Register<>(ForgeRegistries.POTIONS));
        modBus.post(new RegistryEvent.Register<>(ForgeRegistries.SOUND_EVENTS));
        reloadConfigs();
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        modBus.post(setup);
        setup.enqueued.forEach(Runnable::run);
        modBus.post(new FMLClientSetupEvent());
        modBus.post(new InterModEnqueueEvent());
        for (InterModComms.IMCMessage m : InterModComms.getMessages("curios")) {
            // Curios also acts on its modify-type messages, which are dropped here.
            if (m.method().equals(SlotTypeMessage.REGISTER_TYPE)) {
                CuriosApi.SLOT_TYPES.add(((SlotTypeMessage) m.thing().get()).getIdentifier());
            }
        }
    }

    public static Path gameDir() {
        return Path.of(System.getProperty("standin.gameDir", "run"));
    }

    public static Path configFile(ModConfig config) {
        return gameDir().resolve("config").resolve(config.getFileName());
    }

    /**
     * Every config type, SERVER included, is read from the config folder under gameDir, where
     * Forge keeps SERVER configs per world and loads them when a server starts.
     */
    public static void reloadConfigs() {
        for (ModConfig config : ModLoadingContext.get().configs) {
            try {
                config.getSpec().load(configFile(config));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public static boolean equip(LivingEntity entity, String slotId, ItemStack stack) {
        // Each slot id holds one stack here, where a Curios slot type can hold several, by index.
        ItemStack worn = entity.curios.get(slotId);
        if (!CuriosApi.SLOT_TYPES.contains(slotId) || stack.func_190926_b() || (worn != null && !worn.func_190926_b())
                || !tagged(slotId, String.valueOf(stack.func_77973_b().getRegistryName()))
                || (stack.func_77973_b() instanceof ICurioItem curio && !curio.canEquip(slotId, entity, stack))) {
            return false;
        }
        // Unlike Curios, equipping here never calls the item's onEquip, though unequip calls
        // onUnequip.
        entity.curios.put(slotId, stack);
        return true;
    }

    public static boolean unequip(LivingEntity entity, String slotId) {
        ItemStack stack = entity.curios.get(slotId);
        if (stack == null || (stack.func_77973_b() instanceof ICurioItem curio && !curio.canUnequip(slotId, entity, stack))) {
            return false;
        }
        entity.curios.remove(slotId);
        if (stack.func_77973_b() instanceof ICurioItem curio) {
            curio.onUnequip(slotId, 0, entity, stack);
        }
        return true;
    }

    // True when a data/curios/tags/items/<slotId>.json on the classpath lists the item id in "values".
    private static boolean tagged(String slotId, String itemId) {
        try {
            Enumeration<URL> tags = Thread.currentThread().getContextClassLoader()
                    .getResources("data/curios/tags/items/" + slotId + ".json");
            while (tags.hasMoreElements()) {
                String json;
                try (InputStream in = tags.nextElement().openStream()) {
                    json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                int values = json.indexOf("\"values\"");
                int start = json.indexOf('[', values);
                int end = json.indexOf(']', start);
                if (values < 0 || start < 0 || end < 0) {
                    continue;
                }
                // Entries naming another tag, written with #, never match here, where Minecraft
                // tags take in that tag's items.
                Matcher m = Pattern.compile("\"([^\"]*)\"").matcher(json.substring(start, end));
                while (m.find()) {
                    if (m.group(1).equals(itemId)) {
                        return true;
                    }
                }
            }
            return false;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static UndertalecraftModVariables.PlayerVariables installUndertaleCraft(PlayerEntity player) {
        ModList.get().loaded.add("undertalecraft");
        UndertalecraftModVariables.PlayerVariables vars = new UndertalecraftModVariables.PlayerVariables();
        player.attachCapability(UndertalecraftModVariables.PLAYER_VARIABLES_CAPABILITY, vars);
        return vars;
    }

    public static void main(String[] args) {
        start();
        String modId = ModLoadingContext.get().activeModId;
        System.out.println("Mod: " + modId);
        System.out.println("Items: " + names(ForgeRegistries.ITEMS, modId));
        System.out.println("Effects: " + names(ForgeRegistries.POTIONS, modId));
        System.out.println("Sounds: " + names(ForgeRegistries.SOUND_EVENTS, modId));
        NetworkRegistry.CHANNELS.values().forEach(channel -> System.out.println("Channel " + channel.name + ": "
                + channel.messages.keySet().stream().map(Class::getSimpleName).toList()));
        for (KeyBinding key : ClientRegistry.getKeyBindings()) {
            System.out.println("Key binding: " + key.getName() + " = " + (char) key.getKey() + " (" + key.getKey() + ")");
        }
        ModLoadingContext.get().configs.forEach(c -> System.out.println("Config: " + configFile(c).toAbsolutePath()));
        System.out.println("Curios slot types: " + CuriosApi.SLOT_TYPES);

        ServerWorld world = new ServerWorld(0L);
        ServerPlayerEntity player = new ServerPlayerEntity(world, "Player");
        world.addFreshEntity(player);
        Minecraft.func_71410_x().field_71439_g = player;
        for (int i = 0; i < 20; i++) {
            world.tick();
        }
        System.out.println("Ran " + world.func_82737_E() + " ticks; player ticked " + player.field_70173_aa + " times");
    }

    private static List<String> names(IForgeRegistry<?> registry, String modId) {
        return registry.getKeys().stream().filter(k -> k.func_110624_b().equals(modId)).map(Object::toString).toList();
    }
}
