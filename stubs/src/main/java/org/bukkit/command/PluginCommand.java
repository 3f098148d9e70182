// Stand-in for Bukkit's PluginCommand: a command of a plug-in's plugin.yml.
package org.bukkit.command;

public final class PluginCommand extends Command {
    private final String permissionMessage;
    private CommandExecutor executor;

    public PluginCommand(String permissionMessage) { this.permissionMessage = permissionMessage; }

    public String getPermissionMessage() { return permissionMessage; }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    /**
     * Unlike Bukkit, no permission check runs before the executor.
     */
    public boolean execute(CommandSender sender, String label, String[] args) { return executor.onCommand(sender, this, label, args); }
}
