/*
 * Declares a Bean whose Struct type comes from generateType(1, ...) and which carries no payload.
 * createStruct builds a Struct with an empty name and that type, serializeTo writes nothing, and
 * createQuake makes a new Setting only for that exact type.
 */
package com.obnelia.yuedashi.model;

import com.obnelia.base.data.core.Bean;
import com.obnelia.base.data.core.Quake;
import com.obnelia.base.data.core.Struct;

/**
 * 设置模块表格
 */
public class Setting extends Bean {

    protected final int TYPE_SETTING = generateType(1, -644372944);

    @Override
    protected Struct createStruct() {
        Struct struct = new Struct("", TYPE_SETTING);

        return struct;
    }

    @Override
    protected boolean serializeTo(Struct struct) {


        return true;
    }

    @Override
    protected boolean parseFrom(Struct struct) {
        // A struct whose type is above TYPE_SETTING is accepted only if some ancestor has exactly
        // that type. A null struct, or one whose type is not above TYPE_SETTING, is accepted as it
        // is.
        if (struct != null && struct.getType() > TYPE_SETTING) {
            while ((struct = struct.getParent()) != null) {
                if (struct.getType() == TYPE_SETTING) {
                    break;
                }
            }

            if (struct == null) {
                return false;
            }
        }

        return true;
    }

    @Override
    protected Quake createQuake(int type) {
        Quake quake = null;

        switch (getId(type)) {
            case 1:
                if (type == TYPE_SETTING) {
                    quake = new Setting();
                }
                break;
        }

        return quake;
    }

}
