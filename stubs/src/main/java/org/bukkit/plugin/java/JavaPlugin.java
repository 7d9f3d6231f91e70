// Stand-in for the Bukkit server API, which no registry here serves: only what Trade calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {

	private File dataFolder;
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();

	public void onEnable() {
	}

	public void onDisable() {
	}

	public File getDataFolder() {
		return dataFolder;
	}

	// the commands that plugin.yml names; null for any other
	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	// Loads a plug-in jar (or classes folder) as a server does: reads its plugin.yml, makes its data
	// folder plugins/<name> under the server's folder, creates the main class and enables it. The
	// plug-in's classes come from a class loader of its own, so each load starts from fresh classes.
	@SuppressWarnings("unchecked")
	public static JavaPlugin load(File jar, File serverFolder) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, JavaPlugin.class.getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				synchronized (getClassLoadingLock(name)) {
					Class<?> c = findLoadedClass(name);
					if (c == null && findResource(name.replace('.', '/') + ".class") != null) {
						c = findClass(name);
					}
					return c != null ? c : super.loadClass(name, resolve);
				}
			}
		};
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
		plugin.dataFolder = new File(new File(serverFolder, "plugins"), (String) description.get("name"));
		// Bukkit does not create the data folder itself; this stub does, before onEnable runs.
		plugin.dataFolder.mkdirs();
		if (description.get("commands") != null) {
			for (String name : ((Map<String, Object>) description.get("commands")).keySet()) {
				plugin.commands.put(name, new PluginCommand());
			}
		}
		plugin.onEnable();
		return plugin;
	}
}
