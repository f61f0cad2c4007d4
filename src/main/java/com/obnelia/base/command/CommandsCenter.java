package com.obnelia.base.command;

import java.util.HashMap;
import java.util.Map;

/**
 * 命令仓库，保存所有命令
 */
public class CommandsCenter {
    /**
     * This one static, unsynchronized HashMap serves the whole process. Registering from one
     * thread while executing from another needs outside locking.
     */
    private static Map<Integer,ICommand> commands = new HashMap<Integer, ICommand>();
    
    private CommandsCenter(){
        
    }
    
    /**
     * 取得指定的命令
     * @param commandId 命令ID
     * @return 命令对象
     */
    public static ICommand getCommand(int commandId) {
        return commands.get(commandId);
    }
    
    /**
     * 执行命令
     * @param commandId 命令ID
     * @param value 执行的参数
     */
    public static void execute(int commandId, String value) {
        // A String[] is still an Object[], so this call resolves to the array overload and the
        // command gets a one-element array.
        String[] strs = new String[1];
        strs[0] = value;
        execute(commandId, strs);
    }
    
    /**
     * 执行命令
     * @param commandId 命令ID
     * @param value 执行的参数
     */
    public static void execute(int commandId, Object value) {
        Object[] objs = new Object[1];
        objs[0] = value;
        execute(commandId, objs);
    }

    /**
     * 执行命令
     * @param commandId 命令ID
     * @param values 执行的参数
     */
    public static void execute(int commandId, Object[] values) {
        ICommand command = getCommand(commandId);
        // An id that was never registered, or was unregistered, is ignored with no error.
        if (command != null) {
            command.execute(values);
        }
    }
    
    /**
     * 执行命令
     * @param commandId 命令ID
     */
    public static void execute(int commandId) {
        ICommand command = getCommand(commandId);
        if (command != null) {
            // Commands run through this overload get null, not an empty array.
            command.execute(null);
        }
    }

    /**
     * 注册命令
     * @param commandId 命令ID
     * @param command 命令
     */
    public static void regist(int commandId, ICommand command) {
        commands.put(commandId, command);
    }
    
    /**
     * 注销命令
     * @param commandId 命令ID
     */
    public static void unRegist(int commandId) {
        // The key stays in the map with a null value. getCommand then returns null, the same as
        // for an id never registered.
        commands.put(commandId, null);
    }
    
    /**
     * 注销所有命令
     */
    public static void unRegistAll(){
        commands.clear();
    }
    
}
