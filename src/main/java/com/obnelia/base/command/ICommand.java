package com.obnelia.base.command;

/**
 * values is null when the command is run through CommandsCenter.execute(int).
 */
public interface ICommand {

    /**
     * 执行命令
     * @param values 命令参数
     */
    public void execute(Object[] values);
}
