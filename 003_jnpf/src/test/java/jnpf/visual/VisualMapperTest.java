/*
 * Checks that five MyBatis-Plus mappers for the blade_visual tables can each insert, read, update
 * and delete a row, using the inherited jdbc only to empty the tables first. save and delete hold
 * the shared round-trip assertions. The visual row is created before its config row, which stores
 * the visual's id, and is deleted after it.
 */
package jnpf.visual;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import java.util.function.BiConsumer;
import java.util.function.Function;
import javax.annotation.Resource;
import jnpf.TestBase;
import jnpf.entity.*;
import jnpf.mapper.*;
import org.junit.jupiter.api.Test;

class VisualMapperTest extends TestBase {
    @Resource VisualCategoryMapper categoryMapper;
    @Resource VisualMapper visualMapper;
    @Resource VisualConfigMapper configMapper;
    @Resource VisualDbMapper dbMapper;
    @Resource VisualMapMapper mapMapper;

    // insert (id from MP), read by id, update a column, read the change back
    private <T> String save(BaseMapper<T> m, T row, Function<T, String> id, BiConsumer<T, String> set, Function<T, String> get) {
        // Each write must report exactly one affected row; the update goes through a freshly
        // selected row, and the second select proves the changed column was stored, not just held
        // in the object.
        assertEquals(1, m.insert(row));
        T read = m.selectById(id.apply(row));
        set.accept(read, "changed");
        assertEquals(1, m.updateById(read));
        assertEquals("changed", get.apply(m.selectById(id.apply(row))));
        return id.apply(row);
    }

    private <T> void delete(BaseMapper<T> m, String id) {
        assertEquals(1, m.deleteById(id));
        assertNull(m.selectById(id));
    }

    @Test
    void fiveMappersInsertReadUpdateDelete() {
        for (String t : new String[]{"_category", "", "_config", "_db", "_map"}) {
            // The suffixes give blade_visual_category, blade_visual, blade_visual_config,
            // blade_visual_db and blade_visual_map.
            jdbc.update("delete from blade_visual" + t);
        }
        VisualCategoryEntity c = new VisualCategoryEntity();
        c.setCategorykey("k1");
        c.setCategoryvalue("v1");
        String cid = save(categoryMapper, c, VisualCategoryEntity::getId, VisualCategoryEntity::setCategoryvalue, VisualCategoryEntity::getCategoryvalue);
        // The category must also be found by its key; selectOne would fail on more than one match,
        // which the emptied table rules out.
        assertEquals(cid, categoryMapper.selectOne(new LambdaQueryWrapper<VisualCategoryEntity>().eq(VisualCategoryEntity::getCategorykey, "k1")).getId());
        delete(categoryMapper, cid);

        String vid = save(visualMapper, new VisualEntity(), VisualEntity::getId, VisualEntity::setTitle, VisualEntity::getTitle);
        VisualConfigEntity cfg = new VisualConfigEntity();
        cfg.setVisualid(vid);
        delete(configMapper, save(configMapper, cfg, VisualConfigEntity::getId, VisualConfigEntity::setDetail, VisualConfigEntity::getDetail));
        delete(visualMapper, vid);
        delete(dbMapper, save(dbMapper, new VisualDbEntity(), VisualDbEntity::getId, VisualDbEntity::setName, VisualDbEntity::getName));
        delete(mapMapper, save(mapMapper, new VisualMapEntity(), VisualMapEntity::getId, VisualMapEntity::setName, VisualMapEntity::getName));
    }
}
